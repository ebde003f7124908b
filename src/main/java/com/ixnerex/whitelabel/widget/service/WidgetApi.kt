package com.ixnerex.whitelabel.widget.service

import com.ixnerex.whitelabel.commons.core.api.service.CallServiceFactory
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface WidgetApi {
    @GET("backend-mobile/{apiVersion}/widgets")
    suspend fun getWidgetResponse(
        @Path("apiVersion") apiVersion: String,
        @Query("company_id") companyId: String,
        @Query("country_code") countryCode: String
    ): Response<ResponseBody>

    companion object {
        val widgetApi: WidgetApi by lazy { CallServiceFactory.create(WidgetApi::class.java) }
    }
}
