/*
 * Sealed set of boarding pass failures with fixed names; no-content also carries service
 * parameters and an optional message.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel

internal sealed class BoardingPassError(val name: String) {
    object ConnectionError : BoardingPassError(name = "connection_error")
    data class NoContent(val serviceParameters: List<BoardingPassServiceParameter>, val message: String? = null) :
        BoardingPassError(name = "no_content")
}
