/*
 * Draws a driver chip in Compose. The type string is turned into a DriverType, which picks both
 * the text colour and the background. The text is then drawn centred in a box with rounded
 * corners.
 */
package com.ixnerex.whitelabel.uicommon.compose.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.compose.typography.evaFont

/**
 * Compose form of the UiEvaDriver chip: the [type]'s colours (as in UiEvaDriver) and the [text].
 */
@Composable
fun UiEvaDriverCompose(type: String, text: String, modifier: Modifier = Modifier) {
    // The background when below has no else branch, so it must list every DriverType; a new type
    // needs its colour added there.
    val driverType = DriverType.fromType(type)
    // Only five types get a themed text colour; every other type, for example SUCCESS or DEFAULT,
    // gets white text.
    val textColor = when (driverType) {
        DriverType.DEFAULT_SECONDARY -> colorResource(R.color.neutrals_neutral_800)
        DriverType.BENEFITS -> colorResource(R.color.success_900)
        DriverType.URGENT -> colorResource(R.color.error_900)
        DriverType.NEW_LIGHTEN -> colorResource(R.color.primary_900)
        DriverType.UNBEATABLE -> colorResource(R.color.unbeatable_primary_500)
        else -> Color.White
    }
    val background = when (driverType) {
        DriverType.SUCCESS -> Color(0xFF1E8E3E)
        DriverType.INFORMATION -> Color(0xFF1A73E8)
        DriverType.WARNING -> Color(0xFFB06000)
        DriverType.ERROR -> Color(0xFFC5221F)
        DriverType.DEFAULT_SECONDARY -> Color(0xFFE8EAED)
        DriverType.BENEFITS -> Color(0xFFDDF5E4)
        DriverType.URGENT -> Color(0xFFFCE8E6)
        DriverType.NEW -> Color(0xFF7B2CBF)
        DriverType.NEW_LIGHTEN -> Color(0xFFE7ECFD)
        DriverType.LOYALTY -> Color(0xFF8A5A00)
        DriverType.UNBEATABLE -> Color(0xFFF1E6FA)
        DriverType.PRE_TRIP -> Color(0xFF00796B)
        DriverType.DEFAULT -> Color(0xFF3B5BDB)
    }
    // The caller's modifier comes first, so any padding or size it sets sits outside the
    // background.
    Box(
        modifier = modifier.background(background, RoundedCornerShape(4.dp)),
        contentAlignment = Alignment.Center
    ) {
        // The padding is horizontal only; centring matters when the caller gives the box more room
        // than the text needs.
        Text(text = text, color = textColor, style = evaFont().bodyS, modifier = Modifier.padding(horizontal = 4.dp))
    }
}
