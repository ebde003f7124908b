/*
 * Serializable card that pairs an optional id with an optional image value.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.models

import java.io.Serializable

data class Card(val id: String?, val image: String?): Serializable
