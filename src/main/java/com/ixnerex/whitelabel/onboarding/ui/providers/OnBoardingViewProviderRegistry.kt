/*
 * Keeps a mutable map from step type strings to renderers; lookups with a null or unregistered
 * type return null.
 */
package com.ixnerex.whitelabel.onboarding.ui.providers

class OnBoardingViewProviderRegistry {
    private val renderers = mutableMapOf<String, OnBoardingStepRender>()

    fun register(type: String, renderer: OnBoardingStepRender) {
        // Registering a type that is already present replaces its earlier renderer.
        renderers[type] = renderer
    }

    fun getRenderer(type: String?): OnBoardingStepRender? = type?.let { renderers[it] }
}
