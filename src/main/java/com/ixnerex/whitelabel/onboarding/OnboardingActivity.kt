package com.ixnerex.whitelabel.onboarding

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

/**
 * Hosts the first-run onboarding. Back presses are swallowed; the flow's end finishes this
 * activity, which uncovers the home it was started over.
 */
class OnboardingActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, OnboardingBackCallback())
        setContent { OnboardingContent(this) }
    }
}
