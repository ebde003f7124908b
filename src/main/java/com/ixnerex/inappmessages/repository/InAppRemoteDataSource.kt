/*
 * Wraps the in-app messages service so each call returns a Resource, Success or Error, instead of
 * a Retrofit response or a thrown exception.
 */
package com.ixnerex.inappmessages.repository

import com.ixnerex.inappmessages.api.InAppMessagesServices
import com.ixnerex.inappmessages.api.Resource
import com.ixnerex.inappmessages.domain.model.CampaignDetail
import com.ixnerex.inappmessages.domain.model.CampaignResponse
import retrofit2.HttpException
import retrofit2.Response

class InAppRemoteDataSource(private val services: InAppMessagesServices) {

    suspend fun getCampaigns(
        countryCode: String,
        companyId: String,
        upaId: String,
        socialId: String,
        locale: String
    ): Resource<CampaignResponse> = call {
        services.getCampaigns(countryCode, companyId, upaId, socialId, locale)
    }

    suspend fun getCampaignDetails(
        countryCode: String,
        companyId: String,
        campaignId: String,
        upaId: String,
        socialId: String?,
        locale: String
    ): Resource<CampaignDetail> = call {
        // The service takes campaignId first, unlike this method's parameter order.
        services.getCampaignDetails(campaignId, countryCode, companyId, upaId, socialId, locale)
    }

    private suspend fun <T> call(request: suspend () -> Response<T>): Resource<T> = try {
        val response = request()
        if (response.isSuccessful) {
            // Any 2xx status counts as success, and the body may be null.
            Resource.Success(response.body())
        } else {
            // Error keeps the HTTP code, for example 404.
            Resource.Error(HttpException(response), response.code())
        }
    } catch (e: Exception) {
        // Code 0 is not an HTTP status, so it marks a thrown exception rather than a response.
        Resource.Error(e, 0)
    }
}
