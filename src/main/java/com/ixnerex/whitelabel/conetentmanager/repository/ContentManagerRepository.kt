/*
 * Shared contract for reading a content file by folder, key, language and optional country; the
 * result is null when the content is unavailable.
 */
package com.ixnerex.whitelabel.conetentmanager.repository

import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.RepositoryFolder
import java.io.File

interface ContentManagerRepository {
    suspend fun readData(
        folder: RepositoryFolder,
        key: String,
        language: String,
        country: String?
    ): File?
}
