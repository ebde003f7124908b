/*
 * Stores, reads and removes files under the app's private files directory. saveFile, deleteFolder
 * and renameFolder report failures to the injected tracker instead of throwing. saveFile goes
 * through saveFileUsingInternalDir, which resolves the target with getFile, recreates it empty,
 * writes the bytes and returns a file Uri or null. getFile checks canonical paths with
 * requireInsideFilesDir, while deleteFolder and renameFolder resolve names through getFolder and
 * log each outcome as a breadcrumb.
 */
package com.ixnerex.whitelabel.conetentmanager.files

import android.content.Context
import android.net.Uri
import com.ixnerex.whitelabel.conetentmanager.tracks.ContentManagerTracker
import com.ixnerex.whitelabel.conetentmanager.tracks.ContentManagerTrackerImpl
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

internal class FileManagerImpl(
    private val context: Context,
    private val tracker: ContentManagerTracker = ContentManagerTrackerImpl
) : FileManager {

    /**
     * Any exception that escapes saveFileUsingInternalDir is tracked here and becomes a null
     * result, so callers get null instead of an exception.
     */
    override fun saveFile(
        content: ByteArray,
        folderName: String?,
        fileName: String,
    ): Uri? {
        return try {
            saveFileUsingInternalDir(content, folderName, fileName)
        } catch (e: Exception) {
          tracker.trackException(
              e,
              FileManagerImpl::class.simpleName,
              "FileManager - Delete Folder - No se pudo eliminar el directorio",
              mapOf("folderName" to folderName)
          )
            null
        }
    }

    /**
     * Resolves the target file but does not create it. A non-null folderName becomes a
     * subdirectory of filesDir, created with any missing parents, while null places the file
     * directly in filesDir. The final path is checked again, so with folderName null a fileName of
     * "../x" resolves beside filesDir and throws IllegalArgumentException.
     */
    override fun getFile(folderName: String?, fileName: String): File {
        val folder: File = if (folderName != null) {
            val targetDirectory = requireInsideFilesDir(File(context.filesDir, folderName))
            if (!targetDirectory.exists()) {
                targetDirectory.mkdirs()
            }
            targetDirectory
        } else {
            context.filesDir
        }
        // Owner-only permission flags; their Boolean results are ignored, and they have no effect
        // on a file that does not exist yet.
        return requireInsideFilesDir(File(folder, fileName)).apply {
            setReadable(true, true)
            setWritable(true, true)
            setExecutable(true, true)
        }
    }

    /**
     * canonicalPath resolves ".." segments and symbolic links before comparing. With base
     * "/x/files", both "/x/files" and "/x/files/a" pass, while "/x/files2/a" fails because the
     * separator is appended to the base.
     */
    private fun requireInsideFilesDir(file: File): File {
        val basePath = context.filesDir.canonicalPath
        val filePath = file.canonicalPath
        require(filePath == basePath || filePath.startsWith(basePath + File.separator)) {
            "Path is outside the files directory: $filePath"
        }
        return file
    }

    private fun getFolder(folderName: String): File {
        return  File(context.filesDir, folderName)
    }

    override fun deleteFolder(folderName: String) {
        val targetDirectory = getFolder(folderName)
        try {
            if (!targetDirectory.exists()) {
                tracker.trackBreadcrumb(
                    mapOf(
                        "message" to "FileManager - Could not delete the file or directory. Not found" + targetDirectory.absolutePath
                    )
                )
                return
            }
            // Children go first because File.delete only removes an empty directory. A failed
            // child is logged and the loop continues; listFiles gives null for a path that is not
            // a readable directory, and then this step is skipped.
            targetDirectory.listFiles()?.forEach { file ->
                if (!file.deleteRecursively()) {
                    tracker.trackBreadcrumb(
                        mapOf(
                            "message" to "FileManager - Could not delete file or directory: " + file.absolutePath
                        )
                    )
                }
            }
            // The directory itself is deleted last, and either outcome is sent as a breadcrumb.
            if (targetDirectory.delete())
                tracker.trackBreadcrumb(
                    mapOf(
                        "message" to "FileManager - Home directory deleted successfully - " + folderName
                    )
                )
            else
                tracker.trackBreadcrumb(
                    mapOf(
                        "message" to "FileManager - No se pudo eliminar el directorio principal: " + folderName
                    )
                )

        } catch (e: Exception) {
            tracker.trackException(
                e,
                FileManagerImpl::class.simpleName,
                "Error al intentar eliminar el directorio: " + e.message,
                mapOf("folderName" to folderName)
            )
        }
    }

    /**
     * Moves filesDir/oldFolderName to filesDir/newFolderName with one renameTo call, which signals
     * failure by returning false rather than throwing. A missing source, a failed rename and a
     * success each become their own breadcrumb; only exceptions reach trackException.
     */
    override fun renameFolder(oldFolderName: String, newFolderName: String) {
        val oldDirectory = getFolder(oldFolderName)
        val newDirectory = getFolder(newFolderName)
        try {
            if (oldDirectory.exists()) {
                if (oldDirectory.renameTo(newDirectory)) {
                    tracker.trackBreadcrumb(
                        mapOf(
                            "message" to "FileManager - Directory was successfully renamed from " + oldFolderName + " a " + newFolderName
                        )
                    )
                } else {
                    tracker.trackBreadcrumb(
                        mapOf(
                            "message" to "FileManager - Error: No se pudo renombrar el directorio :: " + oldFolderName
                        )
                    )
                }
            } else {
                tracker.trackBreadcrumb(
                    mapOf(
                        "message" to "FileManager - Error: Could not rename directory::existing file " + oldFolderName
                    )
                )
            }
        } catch (e: Exception) {
            tracker.trackException(
                e,
                FileManagerImpl::class.simpleName,
                "Excepción al renombrar el directorio: " + e.message,
                mapOf("message" to "Excepción al renombrar el directorio de : " + oldFolderName + " a " + newFolderName)
            )
        }
    }

    /**
     * Works in two phases, preparing an empty target file and then writing the bytes. Each phase
     * has its own catch, so a failure is tracked with the folder name and returns null.
     */
    private fun saveFileUsingInternalDir(
        content: ByteArray,
        folderName: String?,
        fileName: String
    ): Uri? {
        // Declared outside the try so the write phase can use it; because the catch returns,
        // Kotlin treats it as assigned afterwards.
        val targetFile: File

        try {
            targetFile = getFile(folderName, fileName)

            // An existing file is removed so that createNewFile makes a fresh one; the results of
            // delete and createNewFile are ignored.
            if (targetFile.exists()) {
                targetFile.delete()
            }

            targetFile.createNewFile()
        } catch (ex: Exception) {
            tracker.trackException(
                ex,
                FileManagerImpl::class.simpleName,
                "Creating file process throws an Exception",
                mapOf("folderName" to folderName)
            )
            return null
        }

        return try {
            // use closes both streams even when writing fails, and closing the buffered stream
            // flushes its bytes into the file.
            FileOutputStream(targetFile).use { fileStream ->
                BufferedOutputStream(fileStream).use {
                    it.write(content)
                    it.close()
                }
            }
            Uri.fromFile(targetFile)
        } catch (ex: Exception) {
            tracker.trackException(
                ex,
                FileManagerImpl::class.simpleName,
                "Creating file process throws an Exception",
                mapOf("folderName" to folderName)
            )
            null
        }
    }

}
