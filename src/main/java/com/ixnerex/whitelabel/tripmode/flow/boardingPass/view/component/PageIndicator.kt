package com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.component

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * A row of bars, one per page; the selected page's bar takes [selectedColor] and [selectedWidth],
 * the others are grey at [defaultWidth], animating between the two.
 */
@Composable
fun PageIndicator(
    numberOfPages: Int,
    selectedPage: Int,
    selectedColor: Color,
    indicatorHeight: Dp,
    space: Dp,
    defaultWidth: Dp,
    selectedWidth: Dp,
    animationDurationInMillis: Int,
    defaultColor: Color = Color.LightGray,
) {
    // Zero or negative numberOfPages draws nothing. A selectedPage out of range leaves every bar
    // grey.
    Row(horizontalArrangement = Arrangement.spacedBy(space)) {
        repeat(numberOfPages) { page ->
            val selected = page == selectedPage
            // Each bar animates on its own. When the selection moves, the old bar shrinks while
            // the new one grows over the same duration.
            val width by animateDpAsState(
                targetValue = if (selected) selectedWidth else defaultWidth,
                animationSpec = tween(durationMillis = animationDurationInMillis),
                label = "pageIndicatorWidth"
            )
            // The colour switches at once; only the width animates.
            Box(
                modifier = Modifier
                    .width(width)
                    .height(indicatorHeight)
                    .background(if (selected) selectedColor else defaultColor)
            )
        }
    }
}
