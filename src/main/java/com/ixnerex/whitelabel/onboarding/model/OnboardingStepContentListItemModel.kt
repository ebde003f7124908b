package com.ixnerex.whitelabel.onboarding.model

import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 *  Content list item
 */

data class OnboardingStepContentListItemModel(
    val id: String = UUID.randomUUID().toString(),
    @SerializedName("img")
    val img: String?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("foreground_color")
    val foregroundColor: String?

)
