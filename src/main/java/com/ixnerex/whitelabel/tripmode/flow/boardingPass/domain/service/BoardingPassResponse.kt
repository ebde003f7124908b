package com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service

/**
 * Body of the boarding-pass information call: the passes of the product by flight segment.
 */
data class BoardingPassResponse(val data: List<BoardingPassSegment>)
