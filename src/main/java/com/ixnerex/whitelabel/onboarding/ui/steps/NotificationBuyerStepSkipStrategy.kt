/*
 * Decides whether one of the two notification pre-prompt steps should be skipped, running the
 * whole check on the injected coroutine context. It tests in order: the OS level and notification
 * permission, then login and the onboarding A/B branch, and only after that refreshes the Derbia
 * status to pick between the buyer and the generic prompt. Every outcome ends with one breadcrumb
 * recording the step, the result, the SDK level and the branch.
 */
package com.ixnerex.whitelabel.onboarding.ui.steps

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.commons.ab.getBranchOnBoarding
import com.ixnerex.whitelabel.commons.ab.isBranch
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.DerbiaUsersTypes
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.onboarding.services.config.OnBoardingConfig
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTracker
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Changing coroutineContext moves the whole check, including the Derbia refresh, off the default
 * Dispatchers.IO.
 */
class NotificationBuyerStepSkipStrategy(
    private val context: Context,
    private val onBoardingConfig: OnBoardingConfig,
    private val derbiaUsersTypes: DerbiaUsersTypes,
    private val traceTracker: OnboardingTraceTracker?,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : OnBoardingStepSkipStrategy {
    override suspend fun shouldSkipStep(step: OnboardingStepModel): Boolean {
        return withContext(coroutineContext) {
            val skip = when {
                // Below API 33 (Tiramisu) there is no runtime notification permission to ask for,
                // so the step is skipped. On 33 and up it is skipped only when POST_NOTIFICATIONS
                // is already granted.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        ||
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && isNotificationPermissionGranted() -> {
                    traceTracker?.logOnBoardingNativeActionResult(step, "authorized")
                    traceTracker?.trackBreadcrumbs(mapOf("message" to "device less than android tiramisu or permission granted"))
                    true
                }

                // Reached only on API 33+ with the permission still missing. Logged-out users, or
                // any branch other than "C", are offered only the generic prompt:
                // "notifications_preprompt" is shown and every other step id, such as the buyer
                // one, is skipped.
                !onBoardingConfig.isUserLoggedIn()
                        ||
                        !onBoardingConfig.getABTestingManager().getBranchOnBoarding().isBranch("C") -> {
                    if (step.id == NOTIFICATION_PRE_PROMPT) false
                    else {
                        traceTracker?.logOnBoardingNextStep(step, skipped = true)
                        true
                    }
                }

                else -> {
                    traceTracker?.trackBreadcrumbs(mapOf("message" to "Starting call to Derbia status"))
                    // The status is refreshed before the buyer checks below. The last status is
                    // read back only when a tracker exists to log it.
                    onBoardingConfig.getDerbiaManager().updateDerbiaStatus()
                    traceTracker?.let { tracker ->
                        val derbiaStatus = onBoardingConfig.getDerbiaManager().getLastDerbiaStatus()
                        val properties = mapOf(
                            "message" to "Derbia status response",
                            "derbiaStatus" to "$derbiaStatus"
                        )
                        tracker.trackBreadcrumbs(properties)
                    }
                    // Buyers get the buyer prompt, everyone else the generic one
                    when {
                        derbiaUsersTypes.isUserOnBoardingBuyer() && step.id == NOTIFICATION_PRE_PROMPT_BUYER -> false
                        // && binds tighter than ||, so this skips a buyer on the generic prompt
                        // and anyone on any non-generic step. For example, a non-buyer on
                        // "notifications_preprompt_buyer" fails the case above, matches id !=
                        // NOTIFICATION_PRE_PROMPT and is skipped. Only a non-buyer on the generic
                        // prompt falls through to false.
                        derbiaUsersTypes.isUserOnBoardingBuyer() && step.id == NOTIFICATION_PRE_PROMPT || step.id != NOTIFICATION_PRE_PROMPT -> {
                            traceTracker?.logOnBoardingNextStep(step, skipped = true)
                            true
                        }

                        else -> false
                    }
                }

            }
            // Logged for every outcome. The branch is read again here rather than reused from the
            // check above.
            traceTracker?.trackBreadcrumbs(
                mapOf(
                    "message" to "Check if the buyer notification step is skipped",
                    "step_id" to step.id.toString(),
                    "native_action" to step.nativeAction.toString(),
                    "skip" to skip.toString(),
                    "sdk_version" to Build.VERSION.SDK_INT.toString(),
                    "branch" to onBoardingConfig.getABTestingManager().getBranchOnBoarding().rawValue
                )
            )
            skip
        }
    }

    /**
     * Only reached on API 33+, where POST_NOTIFICATIONS is a runtime permission.
     */
    private fun isNotificationPermissionGranted(): Boolean {
        val permission = Manifest.permission.POST_NOTIFICATIONS
        return ContextCompat.checkSelfPermission(context, permission) == PERMISSION_GRANTED
    }

    companion object {
        /**
         * These ids are compared with step.id, and they match the keys this strategy is registered
         * under in OnBoardingStepResolverImpl.
         */
        private const val NOTIFICATION_PRE_PROMPT = "notifications_preprompt"
        private const val NOTIFICATION_PRE_PROMPT_BUYER = "notifications_preprompt_buyer"
    }
}
