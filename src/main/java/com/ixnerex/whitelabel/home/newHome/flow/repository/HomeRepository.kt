/*
 * Suspending access to home data as a domain model or DTO, including last-known and
 * loyalty-balance variants.
 */
package com.ixnerex.whitelabel.home.newHome.flow.repository

import com.ixnerex.whitelabel.home.newHome.domain.HomeDomainModel
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto

interface HomeRepository {
    suspend fun getHomeModel(): HomeDomainModel?
    suspend fun getHomeDto(): HomeDto?
    suspend fun getHomeLastDto(): HomeDto?
    suspend fun getHomeDtoLoyaltyBalance(): HomeDto?
    suspend fun getHomeLastModel(): HomeDomainModel?
}
