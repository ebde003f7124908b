/*
 * Declares the two GET calls of the campaigns service, the list and one campaign's detail, both
 * sent with the same country, company, user, social id and locale query.
 */
package com.ixnerex.inappmessages.api

import com.ixnerex.inappmessages.domain.model.CampaignDetail
import com.ixnerex.inappmessages.domain.model.CampaignResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Campaigns service, built by ApiProviderService.
 */
interface InAppMessagesServices {

    /**
     * Returns the Response, so an error status arrives as a response rather than an exception; a
     * null socialId leaves that query parameter out.
     */
    @GET("backend-mobile/v1/in-app-messages/campaigns")
    suspend fun getCampaigns(
        @Query("country") countryCode: String,
        @Query("company_id") companyId: String,
        @Query("upa_id") upaId: String,
        @Query("social_id") socialId: String?,
        @Query("locale") locale: String
    ): Response<CampaignResponse>

    @GET("backend-mobile/v1/in-app-messages/campaigns/{campaignId}")
    suspend fun getCampaignDetails(
        @Path("campaignId") campaignId: String,
        @Query("country") countryCode: String,
        @Query("company_id") companyId: String,
        @Query("upa_id") upaId: String,
        @Query("social_id") socialId: String?,
        @Query("locale") locale: String
    ): Response<CampaignDetail>
}
