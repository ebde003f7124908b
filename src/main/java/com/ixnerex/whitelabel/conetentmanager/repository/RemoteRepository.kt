/*
 * Resolves a content file already stored under a base folder through the file manager, and returns
 * it only if it exists and can be read.
 */
package com.ixnerex.whitelabel.conetentmanager.repository

import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.RepositoryFolder
import com.ixnerex.whitelabel.conetentmanager.files.FileManager
import java.io.File

internal class RemoteRepository(
    private val fileManager: FileManager,
    private val baseFolderName: String
) : ContentManagerRepository {

    override suspend fun readData(
        folder: RepositoryFolder,
        key: String,
        language: String,
        country: String?
    ): File? {

        // Base B, folder F, language "EN" and country "us" give "/B/F/en-US" and file name
        // "key.json"; an empty country leaves out "-US".
        val path = buildString {
            append("/")
            append(baseFolderName)
            append("/")
            append(folder.folderName)
            append("/")
            append(language.lowercase())
            if (country.isNullOrEmpty().not()) {
                append("-")
                append(country?.uppercase())
            }
        }
        val fileNameWithExtension = buildString {
            append("$key.json")
        }

        val file = fileManager.getFile(path, fileNameWithExtension)
        return if (file.exists() && file.canRead()) {
            file
        } else null
    }
}
