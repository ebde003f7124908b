/*
 * Contract for building boarding pass service parameters either from a repository fetch or from
 * stored data; the factory wires the implementation to the trip products repository.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepositoryFactory

internal interface BoardingPassProductInfoUseCase {
    suspend fun getRelationProductIdCarrierCode(): List<BoardingPassServiceParameter>?
    suspend fun getRelationProductIdCarrierCodeFromStorage(): List<BoardingPassServiceParameter>?

    companion object Factory {
        fun create(): BoardingPassProductInfoUseCaseImpl = BoardingPassProductInfoUseCaseImpl(
            productsInfoRepository = TripProductsInfoRepositoryFactory.create(),
        )
    }
}
