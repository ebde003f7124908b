/*
 * Reads content through the remote config bridge and writes the returned JSON string to a
 * temporary file. For localizable content the passed key is ignored, and the lookup uses a key
 * built from the base name, the uppercased language and an optional uppercased country. Other
 * folders use the key as given. A null or empty value returns null without tracking; a failure
 * creating or writing the file is tracked and also returns null.
 */
package com.ixnerex.whitelabel.conetentmanager.repository

import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.RepositoryFolder
import com.ixnerex.whitelabel.conetentmanager.tracks.ContentManagerTracker
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FirebaseRepository(
    private val tracker: ContentManagerTracker,
    private val remoteConfigBridge: RemoteConfigBridge,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ContentManagerRepository {

    override suspend fun readData(
        folder: RepositoryFolder,
        key: String,
        language: String,
        country: String?
    ): File? {
        return withContext(dispatcher) {
            // For example, language "en" and country "us" give "IOS_LOCALIZABLES_EN_US", and a
            // null or blank country gives "IOS_LOCALIZABLES_EN".
            val fullKey = if (folder == RepositoryFolder.LOCALIZABLES) {
                buildString {
                    append("${LOCALIZABLE_BASE_FILE_NAME}_")
                    append(language.uppercase())
                    if (country.isNullOrBlank().not())
                        append("_${country?.uppercase()}")
                }
            } else {
                key
            }

            val jsonString: String? = remoteConfigBridge.getString(fullKey)
            var file: File? = null
            if (jsonString.isNullOrEmpty().not()) {
                try {
                    // The lookup key becomes the temp file prefix; a key shorter than three
                    // characters makes createTempFile throw, which the catch below tracks.
                    val fileTemp = File.createTempFile(fullKey, ".json")
                    fileTemp.writeText(jsonString ?: "")
                    file = fileTemp
                } catch (error: Exception) {
                    tracker.trackException(
                        error,
                        FirebaseRepository::class.java.name,
                        logParams = mapOf(
                            "message" to "FirebaseRepository - RESOURCE READING FAILED, AN EXCEPTION WAS THROWN",
                            "fullKey" to fullKey
                        )
                    )
                }
            }

            file
        }
    }

    companion object {
        const val LOCALIZABLE_BASE_FILE_NAME = "IOS_LOCALIZABLES"
    }
}
