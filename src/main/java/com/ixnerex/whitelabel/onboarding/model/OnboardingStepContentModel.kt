package com.ixnerex.whitelabel.onboarding.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.google.gson.annotations.SerializedName
import com.ixnerex.whitelabel.uicommon.compose.typography.evaFont

/**
 * What a step shows, from the content manager's "onboardingContent" list: background colour,
 * image (a drawable name), title, subtitle and list.
 */
data class OnboardingStepContentModel(
    @SerializedName("id")
    val id: String,
    @SerializedName("background_color")
    val backgroundColor: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("title")
    val title: OnboardingTextModel?,
    @SerializedName("subtitle")
    val subtitle: OnboardingTextModel?,
    @SerializedName("list")
    val list: List<OnboardingStepContentListItemModel>?
)

/** A text with its colour ("#RRGGBB") and an optional typography style. */
data class OnboardingTextModel(
    @SerializedName("text")
    val text: String?,
    @SerializedName("style")
    val style: OnboardingTextStyleModel?,
    @SerializedName("foreground_color")
    val foregroundColor: String?
)

/** The name of an Eva typography style: "titleXL", "titleL", "titleM", "titleS", "bodyL", "bodyM", "bodyS". */
data class OnboardingTextStyleModel(
    @SerializedName("name")
    val name: String?
) {
    @Composable
    fun getStyle(): TextStyle = evaFont().let {
        // Any other name, null and "titleM" included, gives titleM; for example, "titleXXL"
        // renders as titleM.
        when (name) {
            "titleXL" -> it.titleXL
            "titleL" -> it.titleL
            "titleS" -> it.titleS
            "bodyL" -> it.bodyL
            "bodyM" -> it.bodyM
            "bodyS" -> it.bodyS
            else -> it.titleM
        }
    }
}
