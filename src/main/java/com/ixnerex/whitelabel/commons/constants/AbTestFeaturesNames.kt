/*
 * Names the onboarding A/B test feature as a compile-time string constant.
 */
package com.ixnerex.whitelabel.commons.constants

object AbTestFeaturesNames {

    const val FEATURE_ONBOARDING = "ONBOARDING"
}
