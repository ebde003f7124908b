/*
 * Declares storage for the account model, keyed by country code, with an etag and a last-update
 * record kept alongside each save.
 */
package com.ixnerex.whitelabel.account.storage

import com.ixnerex.whitelabel.account.model.myaccount.MyAccountModel

interface AccountStorage {
    fun getLastUpdateDate(): AccountStorageData?
    fun getLastEtag(): String?
    suspend fun getAccountModelData(countryCode: String?): MyAccountModel?
    suspend fun saveAccountModelData(countryCode: String?, etag: String?, data: MyAccountModel?)
}
