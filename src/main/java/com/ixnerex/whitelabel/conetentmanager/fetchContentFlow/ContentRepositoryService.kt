/*
 * Fetches a content repository description from a remote service and mirrors its files into a
 * local folder. fetchResources sends the stored hash with the request. On a 200 answer that
 * carries an Etag, it parses the body into a ContentRepositoryModel and hands it to
 * continueWithModel. That method flattens the resource tree with buildFileList into files under
 * temp_repository and drops any whose path leaves that folder. It downloads the rest and, only if
 * all succeed, swaps the folder into repository and stores the Etag as the new hash.
 */
package com.ixnerex.whitelabel.conetentmanager.fetchContentFlow

import com.ixnerex.whitelabel.conetentmanager.api.ContentManagerFetchService
import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.ContentRepositoryModel
import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.ContentRepositoryResource
import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.FileDto
import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.ResourceType
import com.ixnerex.whitelabel.conetentmanager.files.FileManager
import com.ixnerex.whitelabel.conetentmanager.sotrage.ContentManagerKeyStorage
import com.ixnerex.whitelabel.conetentmanager.tracks.ContentManagerTracker
import com.ixnerex.whitelabel.conetentmanager.tracks.ContentManagerTrackerImpl
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.net.HttpURLConnection

/**
 * The tracker and Gson have defaults, so callers must supply only the storage, fetch service,
 * downloader and file manager.
 */
class ContentRepositoryService(
    private val tracker: ContentManagerTracker = ContentManagerTrackerImpl,
    private val keyStorage: ContentManagerKeyStorage,
    private val contentManagerFetchService: ContentManagerFetchService,
    private val downloader: ContentRepositoryDownloader,
    private val fileManager: FileManager,
    private val gson: Gson = Gson()
) {
    /**
     * Runs on the IO dispatcher and returns Unit on every path; any exception from the request,
     * parsing or download is caught below, so outcomes reach only the tracker.
     */
    suspend fun fetchResources(channelId: String, locale: String, site: String, headers: Map<String, String?> = emptyMap()) = withContext(Dispatchers.IO) {
        try {
            // A blank site ends the call before any request is made, leaving the stored hash and
            // folders untouched.
            if (site.isBlank()) {
                tracker.trackBreadcrumb(
                    mapOf("message" to "ContentRepositoryService - fetchResources :: user needs to select a country before fetching resources")
                )
                return@withContext
            }

            tracker.trackBreadcrumb(
                mapOf("message" to "ContentRepositoryService - fetchResources :: Start process")
            )
            // The stored hash goes with the request, and a 304 answer is handled below as having
            // nothing to download.
            val hash = keyStorage.lastHash
            val response = contentManagerFetchService.fetchResources("v1", channelId, locale, site, hash)

            when (response.code()) {
                // A 200 without an Etag header is only logged: the body is not parsed, so no
                // download starts without a hash to store afterwards.
                HttpURLConnection.HTTP_OK -> response.headers()["Etag"]?.let { etag ->
                        val model = Gson().fromJson(response.body()?.charStream(), ContentRepositoryModel::class.java)
                        tracker.trackBreadcrumb(
                            mapOf("message" to "ContentRepositoryService - Resources configuration downloaded successfully")
                        )
                        continueWithModel(model, etag, headers)
                    } ?: tracker.trackBreadcrumb(
                        mapOf("message" to "ContentRepositoryService - Fetch - No hash received in the response")
                    )

                // On 304 nothing is downloaded and the stored hash is kept; the Etag is only
                // logged.
                HttpURLConnection.HTTP_NOT_MODIFIED -> response.headers()["Etag"]?.let { etag ->
                        tracker.trackBreadcrumb(
                            mapOf(
                                "message" to "ContentRepositoryService - Fetch - Request completed but no changes to download",
                                "hash" to etag
                            )
                        )
                    } ?: tracker.trackBreadcrumb(
                        mapOf("message" to "ContentRepositoryService - Fetch - No hash received in the response")
                    )

                HttpURLConnection.HTTP_BAD_REQUEST -> tracker.trackBreadcrumb(
                    mapOf("message" to "ContentRepositoryService - Fetch - Request completed with status code Bad Response (400)")
                )

                else -> tracker.trackBreadcrumb(
                    mapOf(
                        "message" to "ContentRepositoryService - Fetch - Request completed with an error",
                        "StatusCode" to response.code(),
                        "ErrorBody" to response.errorBody()?.string(),
                        "channelId" to channelId,
                        "site" to site,
                        "locale" to locale
                    )
                )
            }
        } catch (exception: Exception) {
            tracker.trackException(exception, ContentRepositoryService::class.java.name)
        }
    }

    /**
     * The headers are passed unchanged to the downloader, and the hash is stored only after the
     * new folder is in place.
     */
    suspend fun continueWithModel(model: ContentRepositoryModel, hash: String, headers: Map<String, String?>) {
        val filesToDownload = mutableListOf<FileDto>()

        // With null resources the list stays empty, and an empty list replaces nothing below.
        model.resources?.forEach { resource ->
            buildFileList(resource, "temp_repository", filesToDownload)
        }

        // For example, a name of "../../x" in directory "temp_repository/img" normalizes to "x",
        // which is not under temp_repository, so that entry is removed and logged.
        val outsideRepository = filesToDownload.filterNot { isInsideFolder(it, "temp_repository") }
        if (outsideRepository.isNotEmpty()) {
            tracker.trackBreadcrumb(
                mapOf(
                    "message" to "ContentRepositoryService - Build File List - Skipped files whose path leaves the repository folder",
                    "files" to gson.toJson(outsideRepository)
                )
            )
            filesToDownload.removeAll(outsideRepository)
        }

        // The && short-circuits, so the downloader is never called for an empty list.
        val result = filesToDownload.isNotEmpty() && downloader.downloadFiles(filesToDownload, headers)

        // The temporary folder replaces the repository only when there were files and every one
        // was downloaded
        if (result) {
            tracker.trackBreadcrumb(
                mapOf(
                    "message" to "ContentRepositoryService - Download Files - All files downloaded successfully",
                    "hash" to hash,
                    "files" to gson.toJson(filesToDownload)
                )
            )

            // The old folder is deleted before the rename, and the hash is saved last, so it only
            // changes after the swap.
            fileManager.deleteFolder("repository")
            fileManager.renameFolder("temp_repository", "repository")
            keyStorage.saveLastHash(hash)
        }
    }

    /**
     * Normalizing removes "." and ".." segments before the component-wise startsWith check, and
     * the folder itself does not count as inside.
     */
    private fun isInsideFolder(file: FileDto, folder: String): Boolean {
        val root = File(folder).normalize()
        val target = File(file.directory, file.name).normalize()
        return target != root && target.startsWith(root)
    }

    /**
     * Walks the tree depth first, appending each folder's name to the path its children receive.
     * For example, a top-level folder "img" holding a file "a.png" yields a FileDto with directory
     * "temp_repository/img" and name "a.png".
     */
    fun buildFileList(resource: ContentRepositoryResource, directory: String, files: MutableList<FileDto>) {
        val newPath = "$directory/${resource.name}"

        when (resource.resourceType) {
            ResourceType.FILE -> {
                // A FILE with a URL but no name is skipped without any tracking; only a missing
                // URL is reported.
                resource.url?.let { url ->
                    resource.name?.let { name ->
                        files.add(
                            FileDto(
                                url = "https://mobile.contentcdn.example" + url,
                                directory = directory,
                                name = name
                            )
                        )
                    }
                } ?: tracker.trackException(
                    NullPointerException("ContentRepositoryService - resourceUrl"),
                    this::class.simpleName ?: "Unknown",
                    "ContentRepositoryService - Build File List - Received a FILE resource without a URL",
                    mapOf("resourceName" to resource.name)
                )
            }

            else -> resource.resources?.forEach { childResource ->
                buildFileList(childResource, newPath, files)
            }
        }
    }
}
