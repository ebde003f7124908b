/*
 * Known top-level repository folders. For each entry, folderName and the Gson serialized name hold
 * the same string.
 */
package com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model

import com.google.gson.annotations.SerializedName

enum class RepositoryFolder(val folderName: String) {
    @SerializedName("localizables")
    LOCALIZABLES("localizables"),

    @SerializedName("configs")
    CONFIGS("configs"),

    @SerializedName("features")
    FEATURES("features"),
}
