/*
 * Renders two onboarding steps directly, without the view model: the welcome and full-login
 * renderers each get a DTO built by dto() from the bundled content, and they report completions as
 * "<id> <done>". The login renderer completes on its own once composed, while the welcome renderer
 * waits for its Comenzar button. The tracked events, filtered by step id, show each step's show
 * and click.
 */
package com.ixnerex.whitelabel.onboarding

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.gson.reflect.TypeToken
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepContentModel
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTrackerImpl
import com.ixnerex.whitelabel.onboarding.ui.providers.OnBoardingLoginFullStepRenderer
import com.ixnerex.whitelabel.onboarding.ui.providers.OnBoardingWelcomeStepRenderer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class OnboardingRenderersTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Pairs the bundled definition and content for the id; first throws if either one lacks it.
     */
    private fun dto(id: String) = runBlocking {
        val content = BundledContent()
        OnBoardingScreenDto(
            content.localizedModel<List<OnboardingStepModel>>(object : TypeToken<List<OnboardingStepModel>>() {}.type, "onboardingSteps")!!.first { it.id == id },
            content.localizedModel<List<OnboardingStepContentModel>>(object : TypeToken<List<OnboardingStepContentModel>>() {}.type, "onboardingContent")!!.first { it.id == id }
        )
    }

    @Test
    fun welcomeAndFullLoginStepsCompleteThroughTheSignInStandIn() {
        installServices()
        AuthApi.init(RuntimeEnvironment.getApplication(), null)
        val completed = mutableListOf<String>()
        val welcome = dto("welcome")
        val login = dto("login_full")
        // Cleared after setup so that only the events from this composition are checked.
        tracked.clear()
        rule.setContent {
            Column {
                // Both renderers share one callback, so completed keeps their order.
                OnBoardingWelcomeStepRenderer().Render(welcome) { step, done -> completed += "${step.id} $done" }
                OnBoardingLoginFullStepRenderer(OnboardingTraceTrackerImpl).Render(login) { step, done -> completed += "${step.id} $done" }
            }
        }
        rule.waitForIdle()
        // the login opens once; the stand-in's user leaves it, which completes the step
        assertEquals(listOf("login_full true"), completed)
        // branch=A is the branch the tracker reports under these services.
        assertEquals(listOf("show app_onboarding {branch=A, step_id=login_full}", "click app_onboarding {branch=A, button=true, step_id=login_full}"), tracked.filter { "login_full" in it })
        rule.onNodeWithText("Comenzar").performClick()
        // The login completed first, during composition; the welcome step completes only on the
        // click.
        assertEquals(listOf("login_full true", "welcome true"), completed)
        // the welcome step's show and its next, as the other steps log them
        assertEquals(listOf("show", "click"), tracked.filter { "step_id=welcome" in it }.map { it.substringBefore(' ') })
    }
}
