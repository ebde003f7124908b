/*
 * Contract for downloading one file to a relative destination, with a Result holding its Uri, or
 * many FileDto files, with one Boolean outcome.
 */
package com.ixnerex.whitelabel.conetentmanager.fetchContentFlow

import android.net.Uri
import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.FileDto

interface ContentRepositoryDownloader {
    suspend fun downloadFile(downloadURL: String, destinationRelativePath: String, fileName: String): Result<Uri>
    suspend fun downloadFiles(files: List<FileDto>, headers: Map<String, String?> = emptyMap()): Boolean
}
