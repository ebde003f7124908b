/*
 * Contract that maps boarding pass segments for one product into tab models for display.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel

import com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service.BoardingPassSegment
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.models.TabModel

internal interface BoardingPassResponseAdapter {
    fun mapSuccessResponse(data: List<BoardingPassSegment>, productId: String): List<TabModel>
}
