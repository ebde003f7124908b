/*
 * Loads configuration content by key from an ordered list of repositories, resolves its {{...}}
 * placeholders and parses the result with Gson into a type the caller gives. localizedModel drives
 * the read path: dataContent finds the file, localizedContent reads it and passes the text to the
 * LocalizationResolver, and Gson turns the result into T. Any failure or missing content is
 * reported to the tracker and becomes null instead of an exception. Writes go straight to the
 * remote writer, and component URLs come from the first locator that returns one.
 */
package com.ixnerex.whitelabel.conetentmanager.manager

import android.util.Log
import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.RepositoryFolder
import com.ixnerex.whitelabel.conetentmanager.repository.ContentManagerRepository
import com.ixnerex.whitelabel.conetentmanager.search.FileLocator
import com.ixnerex.whitelabel.conetentmanager.tracks.ContentManagerTracker
import com.ixnerex.whitelabel.conetentmanager.tracks.ContentManagerTrackerImpl
import com.ixnerex.whitelabel.conetentmanager.write.RemoteRepositoryWriter
import com.google.gson.Gson
import java.io.File
import java.io.FileNotFoundException
import java.lang.reflect.Type

class ContentManager(
    private val language: String,
    private val country: String,
    private val tracker: ContentManagerTracker = ContentManagerTrackerImpl,
    private val localizationResolver: LocalizationResolver,
    private val repositories: List<ContentManagerRepository>,
    private val fileLocatorList: List<FileLocator>,
    private val remoteRepositoryWriter: RemoteRepositoryWriter,
) {

    /**
     * Returns null in three cases, each reported to the tracker: reading throws, no content is
     * found, or Gson parsing throws.
     */
    suspend fun <T> localizedModel(type: Type, key: String): T? {

        // Read errors, including the FileNotFoundException that localizedContent declares, are
        // caught here, so callers see null instead of an exception.
        val content = try {
            localizedContent(key)
        } catch (e: Exception) {
            tracker.trackException(
                error = e,
                fileName = ContentManager::class.simpleName,
                logParams = mapOf(
                    "key" to key
                )
            )
            return null
        }

        return try {
            // Null here means no repository had the key, or the file it returned does not exist on
            // disk.
            if (content == null) {
                tracker.trackException(
                    error = Exception("ContentManagerError.CantGetStringData"),
                    fileName = ContentManager::class.simpleName,
                    message = "Can't get utf8 data from content string",
                    logParams = mapOf(
                        "key" to key,
                        "type" to type.toString()
                    )
                )
                Log.d(
                    "CONTENT_MANAGER",
                    "Can't get utf8 data from content string. key:$key , type:$type"
                )
                return null
            }
            Gson().fromJson(content, type)
        } catch (e: Exception) {
            tracker.trackException(
                error = e,
                fileName = ContentManager::class.simpleName,
                logParams = mapOf(
                    "key" to key
                )
            )
            null
        }
    }

    /**
     * Passes the bytes straight to the remote writer, with no localization or tracking.
     */
    fun write(key: String, value: ByteArray) {
        remoteRepositoryWriter.write(key, value)
    }

    @Throws(FileNotFoundException::class)
    private suspend fun localizedContent(key: String): String? {
        // A found file that is missing on disk yields null, just like a key that no repository
        // has.
        return dataContent(key)?.let { contentFile ->
            if (contentFile.exists()) {
                // Reads the whole file as UTF-8 text, and use closes the reader before
                // placeholders are resolved.
                contentFile.inputStream().bufferedReader().use { it.readText() }
                    .let { content ->
                        localizationResolver.resolveLocalization(content, key)
                    }
            } else null
        }
    }

    private suspend fun dataContent(key: String): File? {
        // Holds the repository asked last. After a hit, that is the one that supplied the file. It
        // is only used in the log line.
        var repository : ContentManagerRepository? = null
        // Each repository is asked for the country variant first, then for the language-only one
        val file = repositories.firstNotNullOfOrNull {
            repository = it
            // For language "en" and country "US", repository A is asked for en/US and then en
            // alone before repository B is asked at all. So an earlier repository's language-only
            // file wins over a later repository's country file.
            it.readData(RepositoryFolder.CONFIGS, key, language, country)
                ?: it.readData(RepositoryFolder.CONFIGS, key, language, null)
        }
        if (file != null) {
            Log.d(
                "CONTENT_MANAGER",
                "dataContent found KEY:$key , VALUE:$file \n folder = $repository, language = $language, country = $country"
            )
        }
        return file
    }

    suspend fun getComponentUrl(
        featurePath: String,
        filename: String,
        fileExtension: String,
        language: String,
        country: String
    ): String? {
        // Locators are tried in list order and the first non-null URL wins. These language and
        // country arguments shadow the values the manager was built with.
        for (locator in fileLocatorList) {
            locator.getComponentUrl(featurePath, filename, fileExtension, language, country)?.let { return it }
        }
        return null
    }

}
