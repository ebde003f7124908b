/*
 * Preloads a trip's product information by trip id, suspending until done.
 */
package com.ixnerex.whitelabel.tripmode.flow.usecase

interface TripProductInfoUseCase {
    suspend fun preloadTripProductsInfo(tripId: String)
}
