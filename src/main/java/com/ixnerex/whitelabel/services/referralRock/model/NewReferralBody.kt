package com.ixnerex.whitelabel.services.referralRock.model

import com.google.gson.annotations.SerializedName

/** A new referral: the referring member's code and the referred person. */
data class NewReferralBody(
    @SerializedName("referralCode") val referralCode: String,
    @SerializedName("email") val email: String?,
    @SerializedName("externalIdentifier") val externalIdentifier: String?
)
