/*
 * One download job: the source URL, the relative target directory and the file name.
 */
package com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model

data class FileDto(
    val url: String,
    val directory: String,
    val name: String
)
