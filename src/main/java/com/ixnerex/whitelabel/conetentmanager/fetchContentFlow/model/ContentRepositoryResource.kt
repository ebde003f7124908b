/*
 * One node of the repository tree: a file with a URL and etag, or a folder that holds nested
 * resources.
 */
package com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model

import com.google.gson.annotations.SerializedName

data class ContentRepositoryResource(
    val name: String?,
    val resources: List<ContentRepositoryResource>?,
    val url: String?,
    val etag: String?,
    @SerializedName("resource_type")
    val resourceType: ResourceType?,
)
