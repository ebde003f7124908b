/*
 * Sealed set of onboarding screens, each object fixed to one type string.
 */
package com.ixnerex.whitelabel.onboarding.ui.screen

internal sealed class OnBoardingScreen(val type: String) {
    object Default : OnBoardingScreen("default")
    object Login : OnBoardingScreen("login")
    object Welcome : OnBoardingScreen("welcome")
}
