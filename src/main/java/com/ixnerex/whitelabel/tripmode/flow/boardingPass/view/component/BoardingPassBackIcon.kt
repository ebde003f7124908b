package com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.ixnerex.whitelabel.tripmode.R

/**
 * The nav bar's back arrow.
 */
@Composable
fun backIcon() {
    // The auto-mirrored arrow flips in right-to-left layouts. "back" is what accessibility
    // services read.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "back",
        tint = colorResource(id = R.color.neutrals_neutral_800)
    )
}
