/*
 * Gson-mapped A/B overrides: feature names forced into the control or test group, plus a
 * char-keyed map of forced branches.
 */
package com.ixnerex.whitelabel.commons.domain

import com.google.gson.annotations.SerializedName

data class ABFeatures(
        @SerializedName("forceControl") val forceControl: List<String>?,
        @SerializedName("forceTest") val forceTest: List<String>?,
        @SerializedName("forceBranch") val forceBranch: Map<Char, String>?
)
