/*
 * Holds a shared composable that draws a card's image to fill its available space, and draws
 * nothing when the card has no image.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.ixnerex.whitelabel.tripmode.flow.boardingPass.models.Card
import com.ixnerex.whitelabel.uicommon.compose.view.Image

val cardImage: @Composable (Card) -> Unit = { item ->
    item.image?.let { Image(it, modifier = Modifier.fillMaxSize()) }
}
