/*
 * Tab model with a title, empty by default, and a nullable card list.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.models

data class TabModel(val title: String = "", val cards: List<Card>?)
