/*
 * Root of a parsed repository listing, whose resource list may be null.
 */
package com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model

data class ContentRepositoryModel(
    val resources: List<ContentRepositoryResource>?
)
