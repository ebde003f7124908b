/*
 * Compose tests for OnBoardingView under TestApp, fed by a repository built in show() and a
 * resolver that skips no step. show() reads the bundled step definitions and contents from
 * BundledContent, optionally replacing the definitions with given JSON, and pairs them for the
 * requested ids. It counts each onFinished call in finished. The tests click by visible text and
 * check the tracked events, the finished count, and that OnboardingActivity ignores back.
 */
package com.ixnerex.whitelabel.onboarding

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.onboarding.flow.repository.OnBoardingRepository
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTrackerImpl
import com.ixnerex.whitelabel.onboarding.ui.OnBoardingView
import com.ixnerex.whitelabel.onboarding.ui.steps.OnBoardingStepResolver
import com.ixnerex.whitelabel.onboarding.ui.viewModel.OnBoardingViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class OnboardingFlowTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    private val results = mutableListOf<String>()
    /**
     * Incremented by onFinished; a test that stays mid-flow expects 0.
     */
    private var finished = 0

    @Before fun setUp() {
        installServices()
        AuthApi.init(RuntimeEnvironment.getApplication(), null)
    }

    /** The flow over the bundled steps [ids] (with [steps] JSON replacing the bundled definitions), none skipped. */
    private fun show(vararg ids: String, steps: String? = null) {
        // With no steps JSON the map is empty and every bundled definition is used; otherwise only
        // onboardingSteps is replaced and the contents stay bundled.
        val content = BundledContent(listOfNotNull(steps?.let { "onboardingSteps" to it }).toMap())
        val all = kotlinx.coroutines.runBlocking {
            // The !! fails the test if the key has no model.
            content.localizedModel<List<OnboardingStepModel>>(object : TypeToken<List<OnboardingStepModel>>() {}.type, "onboardingSteps")!!
        }
        val contents = kotlinx.coroutines.runBlocking {
            content.localizedModel<List<com.ixnerex.whitelabel.onboarding.model.OnboardingStepContentModel>>(
                object : TypeToken<List<com.ixnerex.whitelabel.onboarding.model.OnboardingStepContentModel>>() {}.type, "onboardingContent")!!
        }
        val repository = object : OnBoardingRepository {
            // first throws if an id lacks a definition or a content, so any steps JSON must keep
            // the ids that are asked for.
            override suspend fun getOnBoardingSteps() = ids.map { id ->
                com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto(all.first { it.id == id }, contents.first { it.id == id })
            }
        }
        val resolver = object : OnBoardingStepResolver {
            // A null strategy leaves the step shown.
            override suspend fun getStrategyResolveStep(stepId: String) = null
        }
        val viewModel = OnBoardingViewModel(repository, resolver, OnboardingTraceTrackerImpl)
        rule.setContent { OnBoardingView(viewModel = viewModel, onFinished = { finished++ }) }
        rule.waitForIdle()
    }

    @Test
    fun defaultStepAcceptRunsItsNativeActionAndCancelGoesOn() {
        show("login_benefits", "welcome")
        rule.onNodeWithText("Ingresá y aprovechá beneficios").assertIsDisplayed()
        // Cleared so that only the accept's events are checked.
        tracked.clear()
        // accept: the login sheet (the stand-in) is left without signing in; the step stays
        rule.onNodeWithText("Ingresar").performClick()
        rule.waitForIdle()
        // Leaving the login without signing in is tracked as a click with result=not_logged_in.
        assertTrue(tracked.any { it.startsWith("click app_onboarding") && "result=not_logged_in" in it })
        rule.onNodeWithText("Ingresá y aprovechá beneficios").assertIsDisplayed()
        // cancel: on to the next step
        rule.onNodeWithText("Ahora no").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("¡Bienvenido!").assertIsDisplayed()
        assertEquals(0, finished)
    }

    @Test
    fun unknownStepTypeStays() {
        show("welcome", steps = """[{"id":"welcome","type":"carousel"}]""")
        // An unknown type shows an error text and does not finish.
        rule.onNodeWithText("Unknown step type: carousel").assertIsDisplayed()
        assertEquals(0, finished)
    }

    @Test
    fun emptyListFinishes() {
        show()
        // With no ids, the flow finishes at once.
        assertEquals(1, finished)
    }

    @Test
    fun textsWithNoOrAMalformedColourAreShown() {
        // The title has no colour and the subtitle has an invalid one; both must still render.
        val model = Gson().fromJson("""{"id":"s","title":{"text":"Hola"},"subtitle":{"text":"Chau","foreground_color":"azul"}}""",
            com.ixnerex.whitelabel.onboarding.model.OnboardingStepContentModel::class.java)
        rule.setContent { com.ixnerex.whitelabel.onboarding.ui.OnboardingDefaultView(model, null, null) {} }
        rule.onNodeWithText("Hola").assertIsDisplayed()
        rule.onNodeWithText("Chau").assertIsDisplayed()
    }

    @Test
    fun backIsSwallowed() {
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
        // the flow shows its loaded step before the test ends: Compose's shared main dispatcher must not end it with work
        // queued by a late load (later Compose tests would never idle)
        rule.waitUntil(20_000) { rule.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        rule.waitForIdle()
    }
}
