/*
 * Skips a notification pre-prompt step when the app can already post notifications. Below API 33
 * no runtime grant is needed, and on 33 and up POST_NOTIFICATIONS must already be granted. The
 * check runs on the injected context (Dispatchers.IO by default) and logs a breadcrumb with the
 * step, the outcome and the SDK level on every call.
 */
package com.ixnerex.whitelabel.onboarding.ui.steps

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTracker
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationStepSkipStrategy(
    private val context: Context,
    private val traceTracker: OnboardingTraceTracker?,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : OnBoardingStepSkipStrategy {
    override suspend fun shouldSkipStep(step: OnboardingStepModel): Boolean {
        return withContext(coroutineContext) {
            val skip = when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        ||
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && isNotificationPermissionGranted() -> true

                else -> false
            }
            // Only a skip is reported as an "authorized" native action result; a step that is
            // shown logs just the breadcrumb.
            if (skip) traceTracker?.logOnBoardingNativeActionResult(step, "authorized")
            traceTracker?.trackBreadcrumbs(
                mapOf(
                    "message" to "Check Notification Step",
                    "step_id" to step.id.toString(),
                    "native_action" to step.nativeAction.toString(),
                    "skip" to skip.toString(),
                    "sdk_version" to Build.VERSION.SDK_INT.toString()
                )
            )
            return@withContext skip
        }
    }

    private fun isNotificationPermissionGranted(): Boolean {
        val permission = Manifest.permission.POST_NOTIFICATIONS
        return ContextCompat.checkSelfPermission(context, permission) == PERMISSION_GRANTED
    }

}
