/*
 * A route of a flight product, as its list of segments.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model

data class Route(val segments: List<Segment>? = null)
