/*
 * Shows a list as a horizontally swiped pager that scales and fades each page by its distance from
 * the current page, so the centred page is full size and opaque while its neighbours show smaller
 * and dimmer in the side padding.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import kotlin.math.absoluteValue

@Composable
fun <T> BoardingPassPager(
    pageCount: Int,
    pagerState: PagerState,
    list: List<T>,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 50.dp, vertical = 20.dp),
    content: @Composable (item: T) -> Unit
) {
    HorizontalPager(
        state = pagerState,
        modifier = modifier,
        contentPadding = contentPadding,
    ) { page ->
        // Pages shrink to 90% as they move away from the current page.
        val scale = (1f - (page - pagerState.currentPage - pagerState.currentPageOffsetFraction)
            .absoluteValue.coerceIn(0f, 1f)) * (1f - 0.9f) + 0.9f

        Box(
            modifier = Modifier.graphicsLayer {
                // A page half a swipe away has offset 0.5, giving scale 0.95 and alpha 0.9; a page
                // one or more pages away stays at the floor of 0.9 and 0.8.
                val pageOffset =
                    (pagerState.currentPage - page + pagerState.currentPageOffsetFraction).absoluteValue

                scaleX = scale
                scaleY = scale

                alpha = lerp(
                    start = 0.8f,
                    stop = 1f,
                    fraction = 1f - pageOffset.coerceIn(0f, 1f)
                )
            },
            contentAlignment = Alignment.TopStart
        ) {
            // Pages index straight into the list, so it must hold at least as many items as the
            // pager state reports pages.
            val item = list[page]
            content(item)
        }
    }
}
