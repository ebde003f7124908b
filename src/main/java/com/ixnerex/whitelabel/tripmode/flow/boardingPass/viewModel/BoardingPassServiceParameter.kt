/*
 * Product id paired with its carrier code, which may be null.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel

internal data class BoardingPassServiceParameter(
    val productId: String,
    val carrierCode: String?
)
