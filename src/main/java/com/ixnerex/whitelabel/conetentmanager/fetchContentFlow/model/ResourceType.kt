/*
 * Marks a repository resource as a file or a folder when Gson parses it.
 */
package com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model

import com.google.gson.annotations.SerializedName

enum class ResourceType {
    @SerializedName("FILE")
    FILE,

    @SerializedName("FOLDER")
    FOLDER
}
