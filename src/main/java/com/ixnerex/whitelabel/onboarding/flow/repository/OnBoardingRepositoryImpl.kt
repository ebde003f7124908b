/*
 * Builds the onboarding screens by pairing each configured step ID with its step model and its
 * content model. Both models come from the content manager as localized lists. getOnBoardingSteps
 * runs on the given coroutine context, IO by default, and holds a mutex, so concurrent callers
 * load one at a time. A companion getInstance lazily creates one shared repository that uses the
 * default content bridge and step config.
 */
package com.ixnerex.whitelabel.onboarding.flow.repository

import com.ixnerex.whitelabel.commons.contentmanager.ContentManagerBridge
import com.ixnerex.whitelabel.commons.contentmanager.getContentManagerBridge
import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepContentModel
import com.ixnerex.whitelabel.onboarding.model.OnboardingStepModel
import com.ixnerex.whitelabel.onboarding.services.OnboardingStepsConfig
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

class OnBoardingRepositoryImpl(
    private val contentManager: ContentManagerBridge,
    private val onboardingStepsConfig: OnboardingStepsConfig,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : OnBoardingRepository {

    /**
     * Kotlin's Mutex is not reentrant, so code holding this lock must not call getOnBoardingSteps
     * again.
     */
    private val mutex = Mutex()

    override suspend fun getOnBoardingSteps(): List<OnBoardingScreenDto> = withContext(coroutineContext) {
        mutex.withLock {
            // Any failure while loading or matching the steps yields no steps
            try {
                // The order of the result follows the configured step IDs.
                val stepIds = getOnboardingStepIds()
                val steps = getOnboardingSteps()
                val content = getOnboardingContent()
                // If either list is null, the result is empty rather than a partial list of
                // screens.
                if (steps != null && content != null) {
                    // For example, IDs [a, b] with steps and content for both give two screens in
                    // the order a, b. An ID missing from either list makes first throw
                    // NoSuchElementException, and the catch then returns an empty list.
                    stepIds.map { stepId ->
                        OnBoardingScreenDto(
                            steps.first { it.id == stepId },
                            content.first { it.id == stepId }
                        )
                    }
                } else {
                    emptyList()
                }
            } catch (e: Exception) {
                emptyList()
            }
        }
    }

    private fun getOnboardingStepIds(): List<String> = onboardingStepsConfig.getStepIds()

    private suspend fun getOnboardingSteps(): List<OnboardingStepModel>? {
        // The anonymous TypeToken subclass keeps the full List<OnboardingStepModel> type, which
        // type erasure would otherwise drop.
        val type = object : TypeToken<List<OnboardingStepModel>>() {}.type
        return contentManager.localizedModel(type, ONBOARDING_STEPS)
    }

    private suspend fun getOnboardingContent(): List<OnboardingStepContentModel>? {
        val type = object : TypeToken<List<OnboardingStepContentModel>>() {}.type
        return contentManager.localizedModel(type, ONBOARDING_CONTENT)
    }

    companion object {
        @Volatile
        private var savedInstance: OnBoardingRepository? = null

        private const val ONBOARDING_STEPS: String = "onboardingSteps"
        private const val ONBOARDING_CONTENT: String = "onboardingContent"

        /**
         * savedInstance is read again inside the lock, so two first callers share one instance.
         */
        fun getInstance(): OnBoardingRepository =
            savedInstance ?: synchronized(this) {
                savedInstance ?: OnBoardingRepositoryImpl(getContentManagerBridge(), OnboardingStepsConfig())
                    .also { savedInstance = it }
            }
    }
}
