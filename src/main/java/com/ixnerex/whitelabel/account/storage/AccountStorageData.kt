package com.ixnerex.whitelabel.account.storage

/** When the account model was last saved (epoch ms) and for which country. */
data class AccountStorageData(
    val countryCode: String?,
    val lastTimeCalledLong: Long?
)
