/*
 * Maps each boarding pass segment to a tab titled by its segment name. Each tab holds one card per
 * boarding pass, and the card's image URL is built from the product id and the pass id.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel

import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassSegment
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.models.Card
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.models.TabModel

internal class BoardingPassResponseAdapterImpl: BoardingPassResponseAdapter {

    override fun mapSuccessResponse(data: List<BoardingPassSegment>, productId:String): List<TabModel> {
        return data.map { boardingPassSegment ->
            TabModel(
                title = boardingPassSegment.segment.orEmpty(),
                cards = boardingPassSegment.boardingPasses.map {
                    Card(
                        id = it.id,
                        image = adaptImageUrl(productId, it.id)
                    )
                }
            )
        }
    }

    /**
     * The base already ends with a slash, so the URL is base, product id, slash, pass id.
     */
    private fun adaptImageUrl(productId: String, boardingPassId: String) = "$BASE_URL$productId/$boardingPassId"

    private companion object {
        const val BASE_URL = "https://mobile.travel.example/backend-mobile/v1/boarding-pass/information/"
    }
}
