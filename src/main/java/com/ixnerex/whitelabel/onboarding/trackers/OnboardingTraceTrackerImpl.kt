/*
 * Sends each onboarding event to two sinks: an interaction event under the "app_onboarding"
 * category, and a breadcrumb named "ONBOARDING" on the exception tracker. Most log methods build a
 * small map from the step model and pass it through logTrackCommonOnBoarding, then through
 * trackBreadcrumbs. Both helpers prepend the current A/B branch, and breadcrumbs also carry the
 * login state. A null step model does not fail: each ?.toString() yields the text "null" instead.
 */
package com.ixnerex.whitelabel.onboarding.trackers

import com.ixnerex.whitelabel.commons.ab.getBranchOnBoarding
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.permissions.PermissionTracker
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.onboarding.services.config.OnBoardingConfigImpl

object OnboardingTraceTrackerImpl : OnboardingTraceTracker {

    private const val TRACK_ONBOARDING_CATEGORY = "app_onboarding"

    /**
     * These keys are shared by interaction data and breadcrumb attributes, so the same step_id or
     * branch value shows up under one name in both sinks.
     */
    private const val STEP_ID = "step_id"
    private const val BUTTON = "button"
    private const val NATIVE_ACTION = "native_action"
    private const val NATIVE_ACTION_RESULT = "result"
    private const val BRANCH = "branch"
    private const val BREADCRUMBS_NAME = "ONBOARDING"
    private const val BREADCRUMBS_ATTRIBUTE_MESSAGE = "message"
    private const val BREADCRUMBS_ATTRIBUTE_TYPE = "type"
    private const val BREADCRUMBS_ATTRIBUTE_USER_LOGGED = "user_logged"
    private const val BREADCRUMBS_ATTRIBUTE_SKIP_BUTTON_ENABLE = "skip_button_enable"
    private const val BREADCRUMBS_ATTRIBUTE_SKIPPED = "skipped"

    /**
     * The trackers are taken from the application singleton once, when this object is first used.
     * The branch, by contrast, is read again for each event.
     */
    private val exceptionTracker = AbstractApplication.getInstance().applicationServices.exceptionTracker
    private val interactionTracker = AbstractApplication.getInstance().applicationServices.mobileInteractionsTracker
    private val onBoardingConfig = OnBoardingConfigImpl

    override fun logOnBoardingStart() {
        // Start has no step data, so the event carries only the branch.
        logTrackCommonOnBoarding(MobileInteractionsTracker.Action.OPEN)
        trackBreadcrumbs(
            mapOf(Pair(BREADCRUMBS_ATTRIBUTE_MESSAGE, "Start OnBoarding")),
        )
    }

    override fun logOnBoardingShow(stepModel: OnboardingStepModel?) {
        // With a null step model, step_id is sent as the string "null".
        logTrackCommonOnBoarding(MobileInteractionsTracker.Action.SHOW, mapOf(Pair(STEP_ID, stepModel?.id.toString())))
        trackBreadcrumbs(
            mapOf(
                Pair(STEP_ID, stepModel?.id.toString()),
                Pair(NATIVE_ACTION, stepModel?.nativeAction.toString()),
                Pair(BREADCRUMBS_ATTRIBUTE_MESSAGE, "Show Step OnBoarding"),
                Pair(BREADCRUMBS_ATTRIBUTE_TYPE, stepModel?.type.toString()),
                Pair(BREADCRUMBS_ATTRIBUTE_SKIP_BUTTON_ENABLE, stepModel?.skipButtonEnable.toString()),
            ),
        )
    }

    override fun logOnBoardingNextStep(stepModel: OnboardingStepModel?, skipped: Boolean) {
        // The BUTTON key holds the skipped flag as "true" or "false", not a button label.
        logTrackCommonOnBoarding(
            MobileInteractionsTracker.Action.CLICK,
            mapOf(
                Pair(STEP_ID, stepModel?.id.toString()),
                Pair(BUTTON, skipped.toString()),
            ),
        )
        trackBreadcrumbs(
            mapOf(
                Pair(STEP_ID, stepModel?.id.toString()),
                Pair(NATIVE_ACTION, stepModel?.nativeAction.toString()),
                Pair(BREADCRUMBS_ATTRIBUTE_MESSAGE, "NextStep OnBoarding"),
                Pair(BREADCRUMBS_ATTRIBUTE_TYPE, stepModel?.type.toString()),
                Pair(BREADCRUMBS_ATTRIBUTE_SKIP_BUTTON_ENABLE, stepModel?.skipButtonEnable.toString()),
                Pair(BREADCRUMBS_ATTRIBUTE_SKIPPED, skipped.toString()),
            ),
        )
    }

    override fun logOnBoardingNativeAction(stepModel: OnboardingStepModel?) {
        // This uses the SHOW action like logOnBoardingShow. The extra NATIVE_ACTION entry is what
        // tells the two events apart.
        logTrackCommonOnBoarding(
            MobileInteractionsTracker.Action.SHOW,
            mapOf(
                Pair(STEP_ID, stepModel?.id.toString()),
                Pair(NATIVE_ACTION, stepModel?.nativeAction.toString()),
            ),
        )

        trackBreadcrumbs(
            mapOf(
                Pair(STEP_ID, stepModel?.id.toString()),
                Pair(NATIVE_ACTION, stepModel?.nativeAction.toString()),
                Pair(BREADCRUMBS_ATTRIBUTE_MESSAGE, "NativeAction will be executed"),
                Pair(BREADCRUMBS_ATTRIBUTE_TYPE, stepModel?.type.toString()),
                Pair(BREADCRUMBS_ATTRIBUTE_SKIP_BUTTON_ENABLE, stepModel?.skipButtonEnable.toString()),
            ),
        )
    }

    override fun logOnBoardingNativeActionResult(stepModel: OnboardingStepModel?, nativeActionResult: String) {
        // A native action's result is reported as a CLICK carrying the result string under the
        // "result" key.
        logTrackCommonOnBoarding(
            MobileInteractionsTracker.Action.CLICK,
            mapOf(
                Pair(STEP_ID, stepModel?.id.toString()),
                Pair(NATIVE_ACTION, stepModel?.nativeAction.toString()),
                Pair(NATIVE_ACTION_RESULT, nativeActionResult),
            ),
        )

        trackBreadcrumbs(
            mapOf(
                Pair(STEP_ID, stepModel?.id.toString()),
                Pair(NATIVE_ACTION, stepModel?.nativeAction.toString()),
                Pair(BREADCRUMBS_ATTRIBUTE_MESSAGE, "NativeAction was executed"),
                Pair(BREADCRUMBS_ATTRIBUTE_TYPE, stepModel?.type.toString()),
                Pair(NATIVE_ACTION_RESULT, nativeActionResult),
            ),
        )
    }

    override fun logOnBoardingRequestPermissionResult(stepModel: OnboardingStepModel?, nativeActionResult: String) {
        // This first emits the regular native-action-result event and breadcrumb. After that, it
        // sends a separate permission event whose type is the step's native action.
        logOnBoardingNativeActionResult(stepModel, nativeActionResult)

        PermissionTracker.logEvent(
            MobileInteractionsTracker.Action.CLICK,
            "onboarding",
            null,
            mapOf(
                Pair("type", stepModel?.nativeAction.toString()),
                Pair("status", nativeActionResult),
            ),
        )
    }

    override fun logOnBoardingFinish() {
        // CLOSE marks the end of the flow, mirroring the OPEN sent by logOnBoardingStart.
        logTrackCommonOnBoarding(MobileInteractionsTracker.Action.CLOSE)
        trackBreadcrumbs(mapOf(Pair(BREADCRUMBS_ATTRIBUTE_MESSAGE, "Finish OnBoarding")))
    }

    private fun logTrack(action: MobileInteractionsTracker.Action, data: Map<String, String>) {
        interactionTracker.track(
            action = action,
            category = TRACK_ONBOARDING_CATEGORY,
            data = data,
        )
    }

    /**
     * This builds the event data with the branch first and the caller's entries after it. A caller
     * key named "branch" would therefore replace it. For example, SHOW with step_id "welcome" on
     * branch B sends {branch=B, step_id=welcome}.
     */
    private fun logTrackCommonOnBoarding(action: MobileInteractionsTracker.Action, data: Map<String, String>? = null) {
        val optionData = mutableMapOf(Pair(BRANCH, AbstractApplication.getInstance().applicationServices.aBTestingManager.getBranchOnBoarding().rawValue))
        // A null map leaves only the branch entry.
        data?.let {
            optionData.putAll(it)
        }
        logTrack(
            action = action,
            data = optionData,
        )
    }

    override fun trackException(exception: Exception, caller: String?, message: String?, attributes: Map<String, Any?>?) {
        // This forwards the call unchanged. The interface defaults apply only when called through
        // the OnboardingTraceTracker type.
        exceptionTracker.trackException(exception = exception, caller = caller, message = message, attributes = attributes)
    }

    /**
     * Breadcrumb attributes start with the branch and the user_logged Boolean. The caller's
     * entries are then copied in over them, so matching keys override. The result is copied into a
     * read-only map. With null data, only those two attributes are sent.
     */
    override fun trackBreadcrumbs(data: Map<String, String>?) {
        exceptionTracker.trackBreadcrumb(
            name = BREADCRUMBS_NAME,
            attributes = mutableMapOf<String, Any?>(
                Pair(BRANCH, AbstractApplication.getInstance().applicationServices.aBTestingManager.getBranchOnBoarding().rawValue),
                Pair(BREADCRUMBS_ATTRIBUTE_USER_LOGGED, onBoardingConfig.isUserLoggedIn()),
            ).also { map -> data?.forEach { map[it.key] = it.value } }.toMap(),
        )
    }
}
