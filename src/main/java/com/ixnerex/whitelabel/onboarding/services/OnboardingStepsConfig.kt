/*
 * Chooses which onboarding step ids to show for the current A/B branch. The branch is read when
 * getStepIds is called. It is matched against a fixed list of branch configs, and unmatched
 * branches fall back to branch A's steps.
 */
package com.ixnerex.whitelabel.onboarding.services

import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.ab.getBranchOnBoarding
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

/**
 * Contains the steps configurations.
 * It's used to determine what steps to show based in the A/B branch.
 *
 */
class OnboardingStepsConfig(private val abTestingManager: ABTestingManager = AbstractApplication.getInstance().applicationServices.aBTestingManager) {

    /**
     * Pairs a branch name with its ordered list of step ids.
     */
    data class Config(val branch: String, val stepIds: List<String>)

    /**
     * The order matters: the first entry, branch A, is the fallback used by getStepIds.
     */
    private val configs = listOf(
        Config(branch = "A", stepIds = listOf("tracking_preprompt", "notifications_preprompt_a", "login_full")),
        Config(branch = "B", stepIds = listOf("login_benefits", "notifications_preprompt")),
        Config(branch = "C", stepIds = listOf("welcome", "login_benefits", "notifications_preprompt", "notifications_preprompt_buyer"))
    )

    fun getStepIds(): List<String> {
        val currentBranch = abTestingManager.getBranchOnBoarding().rawValue
        /**
         * The match ignores case, so "b" gets branch B's two steps, while an unknown branch such
         * as "D" gets branch A's three steps.
         */
        return configs.firstOrNull { it.branch.equals(currentBranch, ignoreCase = true) }?.stepIds
            ?: configs.first().stepIds // Fallback
    }

}
