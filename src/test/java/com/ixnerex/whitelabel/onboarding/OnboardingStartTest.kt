package com.ixnerex.whitelabel.onboarding

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ixnerex.whitelabel.app.StartKit.app
import com.ixnerex.whitelabel.app.StartKit.launch
import com.ixnerex.whitelabel.app.StartKit.next
import com.ixnerex.whitelabel.app.StartKit.settle
import com.ixnerex.whitelabel.app.StartKit.started
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingActivity
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * The first run from the app's start: the country picker goes on to the onboarding, over home. Its own
 * sandbox (the instrumented package makes it one), as the onboarding's objects keep what the first
 * Application that uses them gives (trackers, repository, step resolver), which the onboarding tests over a
 * test Application read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.ixnerex.whitelabel.onboarding.trackers"])
class OnboardingStartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun firstRunShowsTheOnboardingOverHomeAndItsLastStepFinishesIntoHome() {
        // Starts from the launcher intent with no test Application configured, so the app's real
        // start path runs.
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val picker = launch(next(splash)) as CountrySelectorOnBoardingActivity
        // Picks the first country in the list. `settle` then lets the picker start the activities
        // checked below.
        picker.listView.performItemClick(null, 0, 0)
        settle()
        val intents = started(picker)
        // the last started first: the onboarding over home
        assertEquals(listOf(OnboardingActivity::class.java.name, HomeActivity::class.java.name), intents.map { it.component?.className })

        val onboarding = launch(intents[0]) as OnboardingActivity
        // All texts of every node that has text, one string per node. The first entry labels the
        // current step.
        fun texts() = compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() }
        compose.waitUntil(5_000) { texts().isNotEmpty() }
        assertFalse(onboarding.isFinishing)
        // the steps of the app's A/B branch, each left with its own button (welcome's, or "not now"), till the last one finishes
        val shown = mutableListOf<String>()
        // Ends only when the activity finishes. A screen with neither button makes `first` throw
        // instead of looping forever.
        while (!onboarding.isFinishing) {
            val step = texts().also { shown += it.first() }
            compose.onNodeWithText(listOf("Comenzar", "Ahora no").first { it in step }).performClick()
            // Waits up to 5 s for the screen's texts to change or for the activity to finish.
            compose.waitUntil(5_000) { onboarding.isFinishing || texts() != step }
            compose.waitForIdle()
        }
        println("[screen] OnboardingActivity steps: ${shown.joinToString(" | ")}")
        // each step's show and its next (welcome's included) reached the app's tracker
        val tracked = ShadowLog.getLogsForTag("UpaTracker").map { it.msg }.filter { "\"category\":\"app_onboarding\"" in it }
        fun steps(action: String) = tracked.filter { "\"action\":\"$action\"" in it }.map { Regex("\"step_id\":\"([^\"]+)\"").find(it)!!.groupValues[1] }
        // At least one distinct shown step per screen seen, and every shown step was also clicked.
        assertTrue(steps("show").distinct().size >= shown.size)
        assertTrue(steps("click").containsAll(steps("show")))
    }
}
