package com.ixnerex.whitelabel.home.newHome.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ixnerex.whitelabel.home.newHome.domain.HomeBackground

/**
 * The home's collapsing header over its body: the profile header and the products strip show
 * while the body is at its top (scroll 0) or has reached its end; once the body scrolls they
 * collapse and only the sticky search header (center) stays above the body.
 */
@Composable
fun HomeCollapsibleView(
    backgroundContent: HomeBackground?,
    topHeader: @Composable () -> Unit,
    top: @Composable () -> Unit,
    center: @Composable () -> Unit,
    bottom: @Composable () -> Unit,
    scrollYPercentage: Float,
    isLimitBottom: Boolean,
) {
    // A null background or colour gives white. Otherwise the string goes to parseColor as it is,
    // such as "#0E1E3C".
    val background = backgroundContent?.color?.let { Color(android.graphics.Color.parseColor(it)) } ?: Color.White
    // At 0 or a negative percentage, or at the bottom limit, the header is expanded. At 0.3,
    // partway down the page, it collapses.
    val expanded = scrollYPercentage <= 0f || isLimitBottom
    Column(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxWidth().background(background)) {
            AnimatedVisibility(visible = expanded) {
                Column {
                    topHeader()
                    top()
                }
            }
            // center sits outside AnimatedVisibility, so the search header shows in both states.
            center()
        }
        bottom()
    }
}
