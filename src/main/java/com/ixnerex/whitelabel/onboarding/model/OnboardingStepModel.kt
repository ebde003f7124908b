package com.ixnerex.whitelabel.onboarding.model

import com.google.gson.annotations.SerializedName

/**
 * One step of the content manager's "onboardingSteps" list: the renderer [type] ("default",
 * "welcome", "login"), the [nativeAction] the accept button runs ("login", "location",
 * "notification") and its buttons.
 */
data class OnboardingStepModel(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String?,
    @SerializedName("native_action")
    val nativeAction: String?,
    @SerializedName("skip_button_enable")
    val skipButtonEnable: Boolean?,
    @SerializedName("accept_button")
    val acceptButton: OnboardingButtonModel?,
    @SerializedName("cancel_button")
    val cancelButton: OnboardingButtonModel?
)

/** A step's button: its text, and "primary" (filled) or "secondary" (outlined). */
data class OnboardingButtonModel(
    @SerializedName("text")
    val text: String?,
    @SerializedName("style")
    val style: String?
)
