/*
 * Defines how the home screen's model and its per-country save metadata are read and written.
 */
package com.ixnerex.whitelabel.home.newHome.flow.storage

import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel

interface HomeStorage {
    fun getLastUpdateDate(countryCode: String?): HomeStorageData?
    suspend fun getHomeModelData(countryCode: String?): HomeDomainModel?
    suspend fun saveHomeModelData(countryCode: String, data: HomeDomainModel, eTag: String?)
}
