/*
 * Loads a JSON resource bundled on the classpath and copies it into a temporary file, so callers
 * get a File as with the other repositories. The resource path comes from the folder name, the
 * lowercased language and an optional uppercased country. The copy runs on the injected
 * dispatcher. A missing resource is recorded as a breadcrumb and a copy failure as an exception,
 * and both return null.
 */
package com.ixnerex.whitelabel.conetentmanager.repository

import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.RepositoryFolder
import com.ixnerex.whitelabel.conetentmanager.tracks.ContentManagerTracker
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BundleRepository(
    private val tracker: ContentManagerTracker,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ContentManagerRepository {

    override suspend fun readData(
        folder: RepositoryFolder,
        key: String,
        language: String,
        country: String?
    ): File? {

        // A null or empty country drops the region suffix: folder F, language "EN" and country
        // "us" give "F/en-US", while country "" gives "F/en".
        val folderPath = if (country.isNullOrEmpty()) {
            "${folder.folderName}/${language.lowercase()}"
        } else {
            "${folder.folderName}/${language.lowercase()}-${
                country.uppercase()
            }"
        }

        val inputStream: InputStream? =
            this::class.java.classLoader?.getResourceAsStream("$folderPath/$key.json")

        // Returns null when the resource is absent or the copy throws; otherwise each successful
        // call creates a new temp file named after the key.
        return withContext(dispatcher) {
            try {
                inputStream?.use {

                    val file = File.createTempFile(key, ".json")
                    file.outputStream().use { output ->
                        it.copyTo(output)
                        output.close()
                    }
                    file
                } ?: run {
                    tracker.trackBreadcrumb(
                        mapOf(
                            "caller" to BundleRepository::class.java.name,
                            "message" to "BundleRepository - RESOURCE READING FAILED DUE TO MISSING FILE ERROR, FILE NOT FOUND",
                            "url" to "/$folderPath/$key.json"
                        )
                    )
                    null
                }
            } catch (error: Exception) {
                tracker.trackException(
                    error,
                    BundleRepository::class.java.name,
                    logParams = mapOf(
                        "message" to "BundleRepository - RESOURCE READING FAILED, AN EXCEPTION WAS THROWN"
                    )
                )
                null
            }
        }
    }
}
