/*
 * Contract that loads the campaigns for one user, company, country and locale.
 */
package com.ixnerex.inappmessages.repository

import com.ixnerex.inappmessages.domain.model.Campaign

interface InAppMessageRepository {
    suspend fun fetchCampaigns(
        countryCode: String,
        companyId: String,
        upaId: String,
        socialId: String,
        locale: String
    ): List<Campaign>
}
