package com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service

import java.util.Date

/**
 * The boarding passes of one product, by flight segment, and when they were fetched (the stored
 * copy carries the time it was saved).
 */
data class BoardingPassData(
    val boardingPassSegments: List<BoardingPassSegment>,
    val timestamp: Long? = Date().time
) {
    /**
     * A null timestamp reads as now.
     */
    fun lastTimeCalled(): Date = timestamp?.let { Date(it) } ?: Date()
}
