/*
 * Saves byte arrays to app-private storage and builds File objects pointing into it. Given a
 * folder name, paths resolve inside the directory that Context.getDir returns in private mode.
 * Without one, they resolve inside filesDir. saveFile deletes any existing file with that name,
 * writes the bytes through a buffered stream and returns a file Uri for the result.
 */
package com.ixnerex.whitelabel.commons.utils

import android.content.Context
import android.net.Uri
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

class FileManager(private val context: Context) {

    fun saveFile(content: ByteArray, folderName: String? = null, fileName: String): Uri {
        return saveFileUsingInternalDir(content, folderName, fileName)
    }

    /**
     * Only builds the path and does not create the file, although getDir creates the folder if it
     * is missing.
     */
    fun getFile(folderName: String? = null, fileName: String): File {
        return if (folderName != null) {
            File(context.getDir(folderName, Context.MODE_PRIVATE), fileName)
        } else {
            File(context.filesDir, fileName)
        }
    }

    fun getFolder(folderName: String): File {
        return context.getDir(folderName, Context.MODE_PRIVATE)
    }

    /*
    * An existing file with the same name is deleted first, so the content is always written to a fresh file.
    */
    private fun saveFileUsingInternalDir(content: ByteArray, folderName: String?, fileName: String): Uri {
        val fileFromUri = getFile(folderName, fileName)

        if (fileFromUri.exists()) {
            fileFromUri.delete()
        }

        val file = if (folderName != null) {
            File(context.getDir(folderName, Context.MODE_PRIVATE), fileName)
        } else {
            File(context.filesDir, fileName)
        }

        file.createNewFile()

        // use closes both streams even if write throws, and closing the buffered stream first
        // flushes its bytes to the file.
        FileOutputStream(file).use {
            BufferedOutputStream(it).use { bufferedStream ->
                bufferedStream.write(content)
            }
        }

        return Uri.fromFile(file)
    }
}
