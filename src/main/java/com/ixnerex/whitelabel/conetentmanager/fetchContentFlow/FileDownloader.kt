/*
 * Downloads remote files and saves them through FileManager, reporting each outcome as a Result
 * instead of throwing. downloadFiles walks the list in order and calls downloadFile for each
 * entry. Both run on the injected dispatcher, which is IO by default. A failure is logged and sent
 * to the tracker before the walk stops.
 */
package com.ixnerex.whitelabel.conetentmanager.fetchContentFlow

import android.net.Uri
import android.util.Log
import com.ixnerex.whitelabel.conetentmanager.api.ContentManagerFileDownloadService
import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.FileDto
import com.ixnerex.whitelabel.conetentmanager.files.FileManager
import com.ixnerex.whitelabel.conetentmanager.tracks.ContentManagerTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileDownloader(
    private val service: ContentManagerFileDownloadService,
    private val fileManager: FileManager,
    val tracker: ContentManagerTracker,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ContentRepositoryDownloader {

    override suspend fun downloadFiles(files: List<FileDto>, headers: Map<String, String?>): Boolean =
        withContext(dispatcher) {
            // all stops at the first failed download, so later files are not attempted and false
            // is returned. An empty list returns true.
            files.all { file ->
                val result = downloadFile(file.url, file.directory, file.name)
                result.onFailure {
                    Log.d("CONTENT_MANAGER", "FileDownloader :: call request fails :: ${it.message}")
                    tracker.trackException(Exception(result.exceptionOrNull()?.message), FileDownloader::class.java.name)
                }
                result.isSuccess
            }
        }

    override suspend fun downloadFile(
        downloadURL : String,
        destinationRelativePath: String,
        fileName: String
    ): Result<Uri> = withContext(dispatcher) {
        // Exceptions from the request, reading the body or saving all become a failed Result, so
        // callers only check the Result.
        try {
            val response = service.downloadFile(downloadURL)

            if (response.isSuccessful) {
                val body = response.body() ?: return@withContext Result.failure(
                    Exception("Empty response body, downloadURL: $downloadURL\"")
                )
                // The whole body is read into memory before saving. A null Uri from saveFile
                // counts as a failure.
                val uri = fileManager.saveFile(body.bytes(), destinationRelativePath, fileName)
                    ?: return@withContext Result.failure(Exception("Could not save file, downloadURL: $downloadURL"))
                Result.success(uri)
            } else {
                // Any non-successful response becomes a failure whose message carries the status
                // code and URL.
                Result.failure(
                    Exception("Download failed with body: ${response.body()} errorBody: ${response.errorBody()} status code: ${response.code()} downloadURL: $downloadURL")
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
