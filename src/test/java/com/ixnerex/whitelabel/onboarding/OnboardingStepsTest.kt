/*
 * Tests the onboarding's parts under TestApp: OnBoardingRepositoryImpl chooses step ids per A/B
 * branch from bundled content, skip strategies decide per step, OnBoardingViewModel walks the
 * list, and OnboardingTraceTrackerImpl formats events into tracked. The branch is forced through
 * the AND_AB_FEATURES remote config before the code under test reads it. That value is not cleared
 * afterwards, so each test that depends on it sets its own. NoTrace is a tracker whose every
 * method does nothing, used where events are not checked.
 */
package com.ixnerex.whitelabel.onboarding

import android.Manifest
import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.derbia.DerbiaStatusManagerBridge
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.commons.domain.userEnvironment.UserEnvironment
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.DerbiaUsersTypes
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.DerbiaUsersTypesModel
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.ixnerex.whitelabel.onboarding.flow.repository.OnBoardingRepository
import com.ixnerex.whitelabel.onboarding.flow.repository.OnBoardingRepositoryImpl
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.onboarding.services.OnboardingStepsConfig
import com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTrackerImpl
import com.ixnerex.whitelabel.onboarding.services.config.OnBoardingConfig
import com.ixnerex.whitelabel.onboarding.ui.steps.NotificationBuyerStepSkipStrategy
import com.ixnerex.whitelabel.onboarding.ui.steps.NotificationStepSkipStrategy
import com.ixnerex.whitelabel.onboarding.ui.steps.OnBoardingStepResolver
import com.ixnerex.whitelabel.onboarding.ui.steps.OnBoardingStepSkipStrategy
import com.ixnerex.whitelabel.onboarding.ui.steps.TrackingStepSkipStrategy
import com.ixnerex.whitelabel.onboarding.ui.viewModel.OnBoardingViewModel
import com.ixnerex.whitelabel.onboarding.ui.viewModel.OnBoardingViewState
import com.google.gson.Gson
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class OnboardingStepsTest {

    /**
     * Runs before each test so every service that TestApp hands out is in place.
     */
    @Before fun setUp() = installServices()

    /**
     * Forces the branch, then loads the steps and keeps only their ids; with the unconfined
     * dispatcher the load runs inline inside runBlocking.
     */
    private fun steps(branch: String, content: BundledContent = BundledContent()) = runBlocking {
        RemoteConfig.setValue("AND_AB_FEATURES", """{"forceBranch":{"$branch":"ONBOARDING"}}""")
        OnBoardingRepositoryImpl(content, OnboardingStepsConfig(ABTestingManager()), Dispatchers.Unconfined)
            .getOnBoardingSteps().map { it.onboardingStepModel.id }
    }

    @Test
    fun eachBranchGetsItsStepsInOrderFromTheBundledContent() {
        assertEquals(listOf("tracking_preprompt", "notifications_preprompt_a", "login_full"), steps("A"))
        assertEquals(listOf("login_benefits", "notifications_preprompt"), steps("B"))
        assertEquals(listOf("welcome", "login_benefits", "notifications_preprompt", "notifications_preprompt_buyer"), steps("C"))
        // content missing for a step of the branch: no steps at all
        assertEquals(emptyList<String>(), steps("B", BundledContent(mapOf("onboardingContent" to "[]"))))
    }

    /**
     * A step that carries just the id under test; every other field is the same on each call.
     */
    private fun step(id: String) = OnboardingStepModel(id, "default", "notification", true, null, null)

    @Test
    fun trackingIsAlwaysSkippedAndNotificationsOnlyOnceGranted() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // Given null, the tracking strategy still skips.
        assertTrue(TrackingStepSkipStrategy(null).shouldSkipStep(step("tracking_preprompt")))
        val notification = NotificationStepSkipStrategy(context, null, Dispatchers.Unconfined)
        // API 35 (the only SDK here): shown while the permission is missing
        assertFalse(notification.shouldSkipStep(step("notifications_preprompt_a")))
        // Granting POST_NOTIFICATIONS on the shadow application turns the same check into a skip.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertTrue(notification.shouldSkipStep(step("notifications_preprompt_a")))
    }

    @Test
    fun buyerStepNeedsLoginBranchCAndABuyerStatus() = runBlocking {
        // One status serves both the user environment and the Derbia manager below.
        val status = DerbiaStatus(tripStatus = "PRE_TRIP")
        TestApp.services["userEnvironment"] = object : UserEnvironment {
            override fun removeAgencyID() {}
            override fun saveAgencyID(agencyId: String?) {}
            override fun readLastUserDerbiaStatus() = status
        }
        // Reflection replaces the model held by the DerbiaUsersTypes object, so that PRE_TRIP
        // counts as an onboardingBuyer status.
        DerbiaUsersTypes::class.java.getDeclaredField("usersTypesModel").apply { isAccessible = true }
            .set(DerbiaUsersTypes, Gson().fromJson("""{"onboardingBuyer":["PRE_TRIP"]}""", DerbiaUsersTypesModel::class.java))
        var loggedIn = false
        var updates = 0
        val config = object : OnBoardingConfig {
            // Read on each call, so flipping loggedIn changes the next answers.
            override fun isUserLoggedIn() = loggedIn
            override fun getABTestingManager() = ABTestingManager()
            override fun getDerbiaManager() = object : DerbiaStatusManagerBridge {
                // Counts refreshes: the two signed-in checks on branch C give the 2 asserted
                // further down.
                override suspend fun updateDerbiaStatus() { updates++ }
                override suspend fun getLastDerbiaStatus() = status
            }
        }
        val strategy = NotificationBuyerStepSkipStrategy(RuntimeEnvironment.getApplication(), config, DerbiaUsersTypes, null, Dispatchers.Unconfined)
        // Branch C is forced after the strategy is built, and the later switch to B changes the
        // answer, so the branch is read at each check.
        RemoteConfig.setValue("AND_AB_FEATURES", """{"forceBranch":{"C":"ONBOARDING"}}""")
        // signed out: the generic prompt shows, the buyer prompt is skipped
        assertFalse(strategy.shouldSkipStep(step("notifications_preprompt")))
        assertTrue(strategy.shouldSkipStep(step("notifications_preprompt_buyer")))
        // signed in on branch C as a buyer: the other way round, after refreshing the status
        loggedIn = true
        assertTrue(strategy.shouldSkipStep(step("notifications_preprompt")))
        assertFalse(strategy.shouldSkipStep(step("notifications_preprompt_buyer")))
        assertEquals(2, updates)
        // another branch: as signed out
        RemoteConfig.setValue("AND_AB_FEATURES", """{"forceBranch":{"B":"ONBOARDING"}}""")
        assertTrue(strategy.shouldSkipStep(step("notifications_preprompt_buyer")))
    }

    /**
     * Builds a view model over ids, skipping those in skipped, with a repository that throws when
     * fail is set. The main looper is idled so the initial load has run before the model is
     * returned.
     */
    private fun viewModel(ids: List<String>, skipped: Set<String>, fail: Boolean = false): OnBoardingViewModel {
        val repository = object : OnBoardingRepository {
            override suspend fun getOnBoardingSteps(): List<OnBoardingScreenDto> {
                if (fail) throw IllegalStateException()
                // Content with only the id; the rest is null.
                return ids.map { id -> OnBoardingScreenDto(step(id), com.ixnerex.whitelabel.onboarding.model.OnboardingStepContentModel(id, null, null, null, null, null)) }
            }
        }
        val resolver = object : OnBoardingStepResolver {
            override suspend fun getStrategyResolveStep(stepId: String) = object : OnBoardingStepSkipStrategy {
                override suspend fun shouldSkipStep(step: OnboardingStepModel) = step.id in skipped
            }
        }
        return OnBoardingViewModel(repository, resolver, NoTrace).also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun viewModelSkipsStepsAndFinishesAfterTheLastOrOnEmptyOrError() {
        // a and c are skipped, so b shows first, nextStep lands on d, which is the last step, and
        // the following nextStep finishes.
        val vm = viewModel(listOf("a", "b", "c", "d"), setOf("a", "c"))
        assertEquals("b", vm.currentStep.value?.id)
        vm.nextStep(); ShadowLooper.idleMainLooper()
        assertEquals("d", vm.currentStep.value?.id)
        assertTrue(vm.isLastStep())
        vm.nextStep(); ShadowLooper.idleMainLooper()
        assertEquals(OnBoardingViewState.Finish, vm.onBoardingState.value)
        // every step skipped, or none at all
        assertEquals(OnBoardingViewState.Finish, viewModel(listOf("a"), setOf("a")).onBoardingState.value)
        assertEquals(OnBoardingViewState.Finish, viewModel(emptyList(), emptySet()).onBoardingState.value)
        // A throwing repository ends in Error rather than Finish.
        assertTrue(viewModel(listOf("a"), emptySet(), fail = true).onBoardingState.value is OnBoardingViewState.Error)
    }

    @Test
    fun openShowClickAndCloseAreTracked() {
        val step = OnboardingStepModel("welcome", "welcome", null, null, null, null)
        tracked.clear()
        OnboardingTraceTrackerImpl.logOnBoardingStart()
        OnboardingTraceTrackerImpl.logOnBoardingShow(step)
        OnboardingTraceTrackerImpl.logOnBoardingNextStep(step, true)
        OnboardingTraceTrackerImpl.logOnBoardingFinish()
        // Each entry is the action, the category, then the attributes, with branch=A on every one.
        assertEquals(listOf(
            "open app_onboarding {branch=A}",
            "show app_onboarding {branch=A, step_id=welcome}",
            "click app_onboarding {branch=A, button=true, step_id=welcome}",
            "close app_onboarding {branch=A}"
        ), tracked)
    }
}

/**
 * Every method is empty, so the view model tests run with no tracking side effects.
 */
object NoTrace : com.ixnerex.whitelabel.onboarding.trackers.OnboardingTraceTracker {
    override fun logOnBoardingStart() {}
    override fun logOnBoardingShow(stepModel: OnboardingStepModel?) {}
    override fun logOnBoardingNextStep(stepModel: OnboardingStepModel?, skipped: Boolean) {}
    override fun logOnBoardingNativeAction(stepModel: OnboardingStepModel?) {}
    override fun logOnBoardingNativeActionResult(stepModel: OnboardingStepModel?, nativeActionResult: String) {}
    override fun logOnBoardingRequestPermissionResult(stepModel: OnboardingStepModel?, nativeActionResult: String) {}
    override fun logOnBoardingFinish() {}
    override fun trackException(exception: Exception, caller: String?, message: String?, attributes: Map<String, Any?>?) {}
    override fun trackBreadcrumbs(data: Map<String, String>?) {}
}
