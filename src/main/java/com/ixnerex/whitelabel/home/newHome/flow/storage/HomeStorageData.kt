package com.ixnerex.whitelabel.home.newHome.flow.storage

/** When the home of a country was last fetched (millis) and the eTag it came with. */
data class HomeStorageData(
    val countryCode: String?,
    val lastTimeCalledLong: Long?,
    val eTag: String?
)
