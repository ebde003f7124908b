/*
 * Holds a fixed table from onboarding step id to skip strategy and answers lookups from it. The
 * companion caches a resolver built with the default config, Derbia user types and trace tracker
 * objects, and every strategy in the table shares these.
 */
package com.ixnerex.whitelabel.onboarding.ui.steps

import android.content.Context
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.DerbiaUsersTypes
import com.ixnerex.whitelabel.onboarding.services.config.OnBoardingConfig
import com.ixnerex.whitelabel.onboarding.services.config.OnBoardingConfigImpl
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTracker
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTrackerImpl

class OnBoardingStepResolverImpl(
    context: Context,
    onBoardingConfig: OnBoardingConfig,
    derbiaUsersTypes: DerbiaUsersTypes,
    traceTracker: OnboardingTraceTracker?
) : OnBoardingStepResolver {
    /**
     * The generic and buyer notification ids each get their own NotificationBuyerStepSkipStrategy
     * instance. "notifications_preprompt_a" uses the permission-only check instead.
     */
    private val strategies = mapOf(
        "tracking_preprompt" to TrackingStepSkipStrategy(traceTracker = traceTracker),
        "notifications_preprompt_a" to NotificationStepSkipStrategy(
            context,
            traceTracker
        ),
        "notifications_preprompt" to NotificationBuyerStepSkipStrategy(
            context,
            onBoardingConfig,
            derbiaUsersTypes,
            traceTracker
        ),
        "notifications_preprompt_buyer" to NotificationBuyerStepSkipStrategy(
            context,
            onBoardingConfig,
            derbiaUsersTypes,
            traceTracker
        )
    )

    /**
     * Any id absent from the map, including an unknown one, returns null, meaning no strategy
     * applies.
     */
    override suspend fun getStrategyResolveStep(stepId: String): OnBoardingStepSkipStrategy? {
        return strategies[stepId]
    }

    companion object {
        private var savedInstance: OnBoardingStepResolver? = null

        /**
         * After the first call, the cached resolver is returned and the context argument is
         * ignored, so the strategies keep the context passed the first time.
         */
        fun getInstance(context: Context): OnBoardingStepResolver =
            savedInstance ?: synchronized(this) {
                OnBoardingStepResolverImpl(context, OnBoardingConfigImpl, DerbiaUsersTypes, OnboardingTraceTrackerImpl).also {
                    savedInstance = it
                }
            }
    }
}
