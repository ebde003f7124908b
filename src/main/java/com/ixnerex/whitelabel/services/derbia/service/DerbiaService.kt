package com.ixnerex.whitelabel.services.derbia.service

import com.ixnerex.whitelabel.commons.core.api.service.CallServiceFactory
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The user's trip status from the backend (the session headers say who the user is). */
class DerbiaService(private val api: DerbiaApi = CallServiceFactory.create(DerbiaApi::class.java)) {

    suspend fun getDerbiaStatus(companyId: String, countryCode: String): Response<ResponseBody> =
        api.getDerbiaStatus(API_VERSION, companyId, countryCode)

    interface DerbiaApi {
        @GET("backend-mobile/{apiVersion}/derbia/status")
        suspend fun getDerbiaStatus(
            @Path("apiVersion") apiVersion: String,
            @Query("company_id") companyId: String,
            @Query("country_code") countryCode: String
        ): Response<ResponseBody>
    }

    private companion object {
        const val API_VERSION = "v1"
    }
}
