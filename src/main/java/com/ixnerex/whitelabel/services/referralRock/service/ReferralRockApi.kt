/*
 * Retrofit interface for posting new referrals, with instances built by CallServiceFactory.
 */
package com.ixnerex.whitelabel.services.referralRock.service

import com.ixnerex.whitelabel.commons.core.api.service.CallServiceFactory
import com.ixnerex.whitelabel.services.referralRock.model.NewReferralBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ReferralRockApi {
    companion object {
        fun create(): ReferralRockApi = CallServiceFactory.create(ReferralRockApi::class.java)
    }

    /**
     * With apiVersion v1 the path becomes backend-mobile/v1/referrals, and the raw Response is
     * returned so callers can check the status.
     */
    @POST("backend-mobile/{apiVersion}/referrals")
    suspend fun sendNewReferral(@Path("apiVersion") apiVersion: String,
                                       @Body body: NewReferralBody): Response<ResponseBody>
}
