/*
 * Contract for fetching home data with an optional eTag, and the companion builds the default
 * implementation from a HomeConfig.
 */
package com.ixnerex.whitelabel.home.newHome.flow.services

import com.ixnerex.whitelabel.home.newHome.domain.HomeServiceResult
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfig

interface HomeService {
    suspend fun fetchData(eTag: String? = null): HomeServiceResult

    companion object Factory {
        fun create(homeConfig: HomeConfig): HomeService = HomeServiceImpl(homeConfig)
    }
}
