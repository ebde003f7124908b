/*
 * Shows the onboarding view and finishes the given activity once that view reports it is finished.
 */
package com.ixnerex.whitelabel.onboarding

import androidx.compose.runtime.Composable

import com.ixnerex.whitelabel.onboarding.ui.OnBoardingView

@Composable
fun OnboardingContent(activity: OnboardingActivity) {
    OnBoardingView(onFinished = {
        activity.finish()
    })
}
