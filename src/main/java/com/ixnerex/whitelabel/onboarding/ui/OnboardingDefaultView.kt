/*
 * Renders one onboarding step as a full-screen Compose layout: an optional close button, a
 * weighted content area with image, title, subtitle and list rows, and a bottom area with accept
 * and cancel buttons. Each way out of the step logs through the optional tracker and then calls
 * onStepCompleted, passing whether the flow should end. The accept button resolves the step's
 * nativeAction through OnboardingActionWrapper and runs it with a CommandInvoker wrapping an
 * OnBoardingCommandManager, which reports completion through its own callback. The permission
 * launcher is created before the manager because the manager receives it. List rows are drawn by
 * OnboardingList.
 */
package com.ixnerex.whitelabel.onboarding.ui

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.onboarding.R
import com.ixnerex.whitelabel.onboarding.actions.wrapper.OnboardingActionWrapper
import com.ixnerex.whitelabel.onboarding.flow.commandManager.OnBoardingCommandManager
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepContentListItemModel
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepContentModel
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.onboarding.parse
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTracker
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTrackerImpl
import com.ixnerex.whitelabel.onboarding.utils.DrawableUtils
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.compose.typography.evaFont
import com.ixnerex.whitelabel.uicommon.compose.view.AsyncImage
import com.ixnerex.whitelabel.uicommon.compose.view.Image

/**
 * Null model or stepModel simply skips the parts they feed, though a null stepModel still leaves
 * the 48dp bottom gap from the cancel fallback; the tracker defaults to
 * OnboardingTraceTrackerImpl, and passing null turns all logging off.
 */
@Composable
fun OnboardingDefaultView(model: OnboardingStepContentModel?,
                          stepModel: OnboardingStepModel?,
                          tracker: OnboardingTraceTracker? = OnboardingTraceTrackerImpl,
                          onStepCompleted: (isEndFlow: Boolean) -> Unit) {
    val context = LocalContext.current
    val evaFont = evaFont()

    // The launcher is registered on every composition, not conditionally. Its result logs
    // "authorized" or "denied" and then ends the flow with true whichever answer the user gives.
    val requestPermissionACM = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        tracker?.logOnBoardingRequestPermissionResult(stepModel, if (isGranted) "authorized" else "denied")
        onStepCompleted(true)
    }

    // remember has no keys, so the manager keeps the context, launcher, tracker, stepModel and
    // onStepCompleted captured on first composition even if later recompositions pass different
    // ones.
    val commandManager = remember {
        // Results of native commands come back here, and the command decides isEndFlow, unlike the
        // other exits, which always pass true.
        OnBoardingCommandManager(context, requestPermissionACM) { result, isEndFlow ->
            tracker?.logOnBoardingNativeActionResult(stepModel, result)
            onStepCompleted(isEndFlow)
        }
    }
    // The invoker is remembered too, so it always wraps the same manager instance.
    val commandInvoker = remember { CommandInvoker(commandManager) }

    // Keyed on Unit, the show event is logged once each time this view enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        tracker?.logOnBoardingShow(stepModel)
    }
    // A missing or malformed background color falls back to white.
    val onboardingBackgroundColor = model?.backgroundColor?.let { Color.parse(it) } ?: Color.White
    Column(
        modifier = Modifier
                .fillMaxSize()
                .background(onboardingBackgroundColor)
    ) {
        // A null or false skipButtonEnable hides the close button entirely.
        val showSkipButton = stepModel?.skipButtonEnable
        showSkipButton?.let { isShowSkipButton ->
            if (isShowSkipButton) {
                val interactionSource = remember { MutableInteractionSource() }
                // Tapping the close area logs a skipped step (true) and ends the flow; the ripple
                // radius is 24dp around the 20dp-padded icon.
                Box(
                    Modifier
                        .align(Alignment.End)
                        .systemBarsPadding()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = ripple(bounded = true, radius = 24.dp),
                            onClick = {
                                tracker?.logOnBoardingNextStep(stepModel, true)
                                onStepCompleted(true)
                            }
                        )
                ) {
                    AsyncImage(
                        model = R.drawable.ic_close,
                        modifier = Modifier
                            .padding(20.dp),
                        contentDescription = null,
                        contentScale = ContentScale.None,
                    )
                }
            }
        }

        // weight(1f) gives this column all height left over, which pushes the button column to the
        // bottom of the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 20.dp, end = 20.dp)
                .weight(1f)
        ) {
            model?.image?.let {
                // The image name is resolved to a drawable by DrawableUtils and drawn at full
                // width and a fixed 280dp height, scaled to fit.
                AsyncImage(
                    model = DrawableUtils.getDrawable(context, it),
                    modifier = Modifier
                            .fillMaxWidth()
                            .height(280.dp),
                    contentScale = ContentScale.Fit
                )
            }
            // A missing or malformed foregroundColor falls back to neutral_700, as for list items.
            model?.title?.let {
                // A title object with null text still renders, as an empty string, and its style
                // falls back to evaFont.titleM.
                Text(
                    text = it.text ?: "",
                    style = it.style?.getStyle() ?: evaFont.titleM,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.parse(it.foregroundColor) ?: colorResource(R.color.neutrals_neutral_700),
                )
            }
            // The 8dp gap appears only when a subtitle exists; its default style is bodyL.
            model?.subtitle?.let {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = it.text ?: "",
                    style = it.style?.getStyle() ?: evaFont.bodyL,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.parse(it.foregroundColor) ?: colorResource(R.color.neutrals_neutral_700),
                )
            }
            // Every list item, the last included, is followed by a 16dp spacer, after a 24dp gap
            // above the list.
            model?.list?.let { list ->
                Spacer(modifier = Modifier.height(24.dp))
                Column {
                    list.forEach {
                        OnboardingList(context, it)
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        }
        Column(
            modifier = Modifier.padding(horizontal = 20.dp)
        ) {
            stepModel?.acceptButton?.let { modelbutton ->
                EvaButton(model = modelbutton) {
                    // Three outcomes: a supported action runs as a command, an unsupported one is
                    // reported and ends the flow, and a null one is reported and ends the flow.
                    stepModel.nativeAction?.let { nativeAction ->
                        val selectedCommand = OnboardingActionWrapper.getAction(nativeAction)
                        if (selectedCommand != null) {
                            tracker?.logOnBoardingNativeAction(stepModel)
                            // onStepCompleted is not called here; it runs later from the manager
                            // callback once the command finishes.
                            commandInvoker.execute(selectedCommand)
                        } else {
                            // Logged as not skipped (false); the exception carries the step id and
                            // the raw nativeAction value before the flow ends with true.
                            tracker?.logOnBoardingNextStep(stepModel, false)
                            tracker?.trackException(
                                    Exception("NativeAction is no supported"),
                                    null,
                                    "NativeAction is no supported",
                                    mapOf("step_id" to stepModel.id, "native_action" to stepModel.nativeAction)
                            )
                            onStepCompleted(true)
                        }
                    } ?: run {
                        // Same handling as an unsupported action, except the report has only the
                        // step id.
                        tracker?.logOnBoardingNextStep(stepModel, false)
                        tracker?.trackException(
                                Exception("NativeAction is null"),
                                null,
                                "NativeAction no support",
                                mapOf("step_id" to stepModel.id)
                        )
                        onStepCompleted(true)
                    }
                }
            }
            stepModel?.cancelButton?.let { modelButton ->
                Spacer(modifier = Modifier.size(16.dp))
                EvaButton(model = modelButton) {
                    // Cancel counts as a skip (true) and ends the flow.
                    tracker?.logOnBoardingNextStep(stepModel, true)
                    onStepCompleted(true)
                }
                Spacer(modifier = Modifier.size(24.dp))
            } ?: run {
                // Without a cancel button a fixed 48dp bottom gap is used instead of the button
                // and its 16dp and 24dp spacers.
                Spacer(modifier = Modifier.size(48.dp))
            }
        }
    }
}

/**
 * Draws one list row: an optional 24dp icon tinted neutral_700, then the item text in bodyL with
 * 16dp horizontal padding; a null text shows as an empty string.
 */
@Composable
fun OnboardingList(context: Context, model: OnboardingStepContentListItemModel) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The icon centers itself vertically, overriding the row's Top alignment, so only the text
        // aligns to the top.
        model.img?.let { photo ->
            Image(
                    url = photo,
                    modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .size(24.dp),
                    tintColor = ContextCompat.getColor(context, R.color.neutrals_neutral_700),
            )
        }
        // Text color falls back to neutral_700 when the item has no or a malformed foregroundColor,
        // matching the icon tint.
        Text(
                text = model.text ?: "",
                style = evaFont().bodyL,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = model.foregroundColor?.let { Color.parse(it) } ?: colorResource(R.color.neutrals_neutral_700)
        )
    }
}
