package com.ixnerex.whitelabel.onboarding.flow.repository

import com.ixnerex.whitelabel.onboarding.model.OnBoardingScreenDto

/**
 * Repository to handle the Onboarding steps.
 */
interface OnBoardingRepository {
    /**
     * Retrieves the list of Onboarding steps with their content.
     *
     * @return List of OnBoardingScreenDto containing steps and content.
     */
    suspend fun getOnBoardingSteps(): List<OnBoardingScreenDto>
}
