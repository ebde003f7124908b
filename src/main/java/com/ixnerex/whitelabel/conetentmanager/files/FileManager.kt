package com.ixnerex.whitelabel.conetentmanager.files

import android.net.Uri
import java.io.File

/**
 * Stores content files under the app's private files directory, optionally in a named subfolder;
 * folder names are relative to that directory.
 */
interface FileManager {

    /**
     * @param content file content.
     * @param folderName folder name to hang.
     */
    fun saveFile(content: ByteArray, folderName: String? = null, fileName: String):Uri?

    /**
     * @param folderName folder name to hang.
     */
    fun getFile(folderName: String? = null, fileName: String): File

    /**
     * @param folderName folder name to delete
     */
    fun deleteFolder(folderName: String)

    /**
     * @param oldFolderName previous name of the folder, to be changed.
     * @param newFolderName new folder name for the target folder.
     */
    fun renameFolder(oldFolderName: String, newFolderName: String)

}
