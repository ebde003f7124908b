/*
 * Lays out the welcome step in a padded full-size column whose weighted upper part holds the
 * optional image, title and subtitle, leaving the accept button at the bottom. Colours come from
 * the content's strings through Color.parse, with fallbacks when they are missing or malformed. A
 * null tracker turns off both logs while the screen still works.
 */
package com.ixnerex.whitelabel.onboarding.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixnerex.whitelabel.onboarding.R
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepContentModel
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.onboarding.parse
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTracker
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTrackerImpl
import com.ixnerex.whitelabel.onboarding.utils.DrawableUtils

/** The welcome step: image, title and subtitle; its accept button completes the step. Its show and next are tracked. */
@Composable
fun OnboardingWelcomeView(
    model: OnboardingStepContentModel,
    step: OnboardingStepModel,
    tracker: OnboardingTraceTracker? = OnboardingTraceTrackerImpl,
    onComplete: () -> Unit
) {
    val context = LocalContext.current
    // Keyed on Unit, so the show is logged once when the view enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { tracker?.logOnBoardingShow(step) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(model.backgroundColor?.let { Color.parse(it) } ?: Color.White)
            .padding(20.dp)
    ) {
        // weight(1f) takes the height left over, which pushes the button to the bottom.
        Column(modifier = Modifier.weight(1f)) {
            // 0 is never a valid resource id, so dropping it keeps painterResource from being
            // called without a drawable.
            model.image?.let { DrawableUtils.getDrawable(context, it) }?.takeIf { it != 0 }?.let {
                Image(painterResource(it), null, Modifier.fillMaxWidth().height(280.dp))
            }
            // An unknown style name resolves to titleM through getStyle; no style at all uses the
            // default text style, and no colour uses neutral 700.
            model.title?.let { Text(it.text ?: "", style = it.style?.getStyle() ?: androidx.compose.ui.text.TextStyle.Default, color = Color.parse(it.foregroundColor) ?: colorResource(R.color.neutrals_neutral_700)) }
            Spacer(Modifier.height(8.dp))
            // The subtitle uses the default text style whatever its style field holds.
            model.subtitle?.let { Text(it.text ?: "", color = Color.parse(it.foregroundColor) ?: colorResource(R.color.neutrals_neutral_700)) }
        }
        // The step is logged before onComplete runs; a step without an accept button offers no way
        // to complete from this view.
        step.acceptButton?.let { EvaButton(model = it) { tracker?.logOnBoardingNextStep(step, false); onComplete() } }
    }
}
