/*
 * Contract for fetching a product's boarding passes, optionally for one carrier.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service

interface BoardingPassService {

    suspend fun getBoardingPasses(productId: String, carrierCode: String? = null): BoardingPassResult
}
