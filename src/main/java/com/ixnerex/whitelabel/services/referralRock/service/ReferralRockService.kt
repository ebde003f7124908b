/*
 * Sends new referrals through one ReferralRockApi instance, created when the object is first used,
 * pinning the API version to v1 and returning the raw response.
 */
package com.ixnerex.whitelabel.services.referralRock.service

import com.ixnerex.whitelabel.services.referralRock.model.NewReferralBody
import okhttp3.ResponseBody
import retrofit2.Response

object ReferralRockService {

    private const val API_VERSION = "v1"
    private val referralRockApi = ReferralRockApi.create()

    suspend fun sendNewReferral(newReferralBody: NewReferralBody): Response<ResponseBody> {
        return referralRockApi.sendNewReferral(API_VERSION, newReferralBody)
    }
}
