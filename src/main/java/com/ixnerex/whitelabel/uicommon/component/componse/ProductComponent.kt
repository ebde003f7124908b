/*
 * Draws one product tile: a round icon that can carry a badge, with a centered caption below it.
 * The tappable area sends the product's actions to the caller's onClick. When the image fails to
 * load, the failure goes to the app's exception tracker and to the log. A badge is drawn only when
 * the product supplies a complete driver model.
 */
package com.ixnerex.whitelabel.uicommon.component.componse

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.compose.typography.EvaTypography
import com.ixnerex.whitelabel.uicommon.compose.typography.evaFont
import com.ixnerex.whitelabel.uicommon.compose.view.UiEvaDriverCompose
import com.ixnerex.whitelabel.uicommon.compose.view.Image
import com.ixnerex.whitelabel.uicommon.extentions.clickableWithDebounce
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import com.newrelic.agent.android.instrumentation.LogInstrumentation

/**
 * Sent with every image-load failure as the caller, message and attribute key of the tracked
 * exception.
 */
private const val CALLER: String = "shifu"
private const val EXCEPTION_MESSAGE: String = "error trying to load image"
private const val ATTRIBUTE_URL: String = "url"

/**
 * Renders a DespegarComponent. textColor affects only the caption, and onClick receives the
 * product's action list.
 */
@Composable
fun ProductComponent(
    product: DespegarComponent,
    textColor: Color = Color.White,
    onClick: (actions: List<Action>) -> Unit,
) {
    val context = LocalContext.current
    // Read from the application singleton on each recomposition, so the tracker in use at that
    // moment handles failures.
    val exceptionTracker: ExceptionTracker =
        AbstractApplication.getInstance().applicationServices.exceptionTracker
    val typography: EvaTypography = evaFont()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only this 62dp box takes clicks, not the caption. Debounced taps pass the actions to
        // onClick, and null actions become an empty list, so the callback never receives null.
        Box(
            modifier = Modifier
                .height(62.dp)
                .align(Alignment.CenterHorizontally)
                .clickableWithDebounce { onClick(product.actions.orEmpty()) },
        ) {
            // The 48dp icon circle is pinned to the top of the 62dp box, which leaves 14dp below
            // it.
            Box(
                modifier = Modifier
                    .width(48.dp)
                    .height(48.dp)
                    .align(Alignment.TopCenter)
                    .border(
                        width = 1.dp,
                        color = colorResource(id = R.color.neutrals_neutral_300),
                        shape = CircleShape
                    )
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.White, CircleShape)
            ) {
                // A null img is passed as an empty string. The neutral-800 color is resolved to an
                // int through the context for the Image API.
                Image(
                    product.img ?: "",
                    Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .align(Alignment.Center),
                    ContextCompat.getColor(context, R.color.neutrals_neutral_800)
                ) { msg, url ->
                    // Reports image loading failures
                    exceptionTracker.trackException(
                        Exception(msg),
                        CALLER,
                        EXCEPTION_MESSAGE,
                        mapOf(Pair(ATTRIBUTE_URL, url))
                    )
                    // Also logs the failure locally, with both the URL and the message.
                    LogInstrumentation.d(
                        "ERROR_CARGA_IMAGEN", "url: $url message: $msg"
                    )
                }
            }
            // The badge appears only when driverModel, its type and its text are all non-null. At
            // 30dp tall and bottom-aligned, it spans 32dp to 62dp and overlaps the icon's lower
            // 16dp.
            product.driverModel?.let { driver ->
                driver.type?.let { type ->
                    driver.text?.let { text ->
                        UiEvaDriverCompose(
                            type = type,
                            text = text,
                            modifier = Modifier
                                .height(30.dp)
                                .align(Alignment.BottomCenter)
                        )
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(2.dp))
        // A null text becomes an empty string, so the caption still takes up its line.
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = product.text ?: "",
            color = textColor,
            textAlign = TextAlign.Center,
            style = typography.bodyM
        )
    }
}
