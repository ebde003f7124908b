/*
 * Swallows back presses: enabled from construction, its handler does nothing.
 */
package com.ixnerex.whitelabel.onboarding

import androidx.activity.OnBackPressedCallback

internal class OnboardingBackCallback: OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        // do nothing
    }
}
