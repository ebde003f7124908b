package com.ixnerex.whitelabel.tripmode.flow.boardingPass.domain.service

/**
 * Outcome of a boarding-pass request.
 */
sealed class BoardingPassResult {
    /**
     * Only Success carries data; the other cases are single objects.
     */
    data class Success(val boardingPassData: BoardingPassData) : BoardingPassResult()
    object NoContent : BoardingPassResult()
    object UnexpectedError : BoardingPassResult()
    object ConnectionFails : BoardingPassResult()
    object Loading : BoardingPassResult()
}
