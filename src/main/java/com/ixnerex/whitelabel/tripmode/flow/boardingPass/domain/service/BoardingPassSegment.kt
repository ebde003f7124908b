package com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service

/**
 * One flight segment (its name, e.g. "EZE - MIA") and the ids of its passengers' boarding passes.
 */
data class BoardingPassSegment(
    val segment: String?,
    val boardingPasses: List<BoardingPass>
) {
    /**
     * A pass is known only by its id.
     */
    data class BoardingPass(val id: String)
}
