/*
 * Lets callers ask whether internet access is currently available.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.connectivity

interface BoardingPassConnectionCheck {
    fun isInternetAvailable(): Boolean
}
