/*
 * Draws a white Material 3 top app bar for the boarding-pass screens, with an optional title and
 * back button. Each part is left out when its argument is null, which leaves that slot of the bar
 * empty.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.ixnerex.whitelabel.tripmode.R
import com.ixnerex.whitelabel.uicommon.compose.typography.evaFont

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BoardingPassNavBar(
    title: String? = null,
    backAction: (() -> Unit)? = null
) {
    val evaFont = evaFont()
    val topAppBarColors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(id = R.color.neutrals_neutral_white))

    TopAppBar(
        title = {
            if (title != null) {
                // The title text uses the dark neutral colour and the large subtitle style of the
                // app font.
                Text(text = title,
                    color = colorResource(id = R.color.neutrals_neutral_800),
                    style = evaFont.subtitleL)
            }
        },
        navigationIcon = {
            if (backAction != null) {
                // backAction runs on each tap of the icon button.
                IconButton(onClick = { backAction() }) {
                    backIcon()
                }
            }
        },
        colors = topAppBarColors)
}
