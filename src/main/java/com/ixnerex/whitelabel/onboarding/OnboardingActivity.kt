package com.ixnerex.whitelabel.onboarding

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTrackerImpl

/**
 * Hosts the first-run onboarding. Back presses are swallowed; the flow's end finishes this
 * activity (tracked as the onboarding's close), which uncovers the home it was started over.
 */
class OnboardingActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, OnboardingBackCallback())
        setContent { OnboardingContent(this) }
    }

    override fun finish() {
        // finish can be called more than once; isFinishing makes the close tracked only the first
        // time.
        if (!isFinishing) OnboardingTraceTrackerImpl.logOnBoardingFinish()
        super.finish()
    }
}
