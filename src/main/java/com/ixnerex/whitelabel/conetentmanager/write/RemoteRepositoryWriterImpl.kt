/*
 * Saves a byte payload as a .json file through FileManager. The target folder is built from the
 * base folder, the repository folder and the language and country given to the constructor. Each
 * write logs the folder and file name before saving.
 */
package com.ixnerex.whitelabel.conetentmanager.write

import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.RepositoryFolder
import com.ixnerex.whitelabel.conetentmanager.files.FileManager
import com.newrelic.agent.android.instrumentation.LogInstrumentation

class RemoteRepositoryWriterImpl(
    private val fileManager: FileManager,
    private val language: String?,
    private val country: String?
) : RemoteRepositoryWriter {

    override fun write(
        key: String,
        value: ByteArray,
        folderName: RepositoryFolder,
        baseFolderName: String
    ) {

        // Builds a path such as "/AppManaged/<folderName>/es-ES" when language is "ES" and country
        // is "es". Language is lower-cased and country is upper-cased.
        val folder = with(StringBuilder()) {
            append("/")
            append(baseFolderName)
            append("/")
            append(folderName.folderName)
            append("/")
            append(language?.lowercase())
            // The "-COUNTRY" suffix is added only when country is neither null nor empty, so
            // country "" gives "/AppManaged/<folderName>/es".
            if (country.isNullOrEmpty().not()) {
                append("-")
                append(country?.uppercase())
            }
            toString()
        }

        // Key "home" becomes the file name "home.json".
        val fullFileName = "$key$FILE_EXTENSION"
        LogInstrumentation.d("CONTENT_MANAGER", "writing: $folder/$fullFileName")
        fileManager.saveFile(value, folder, fullFileName)
    }

    companion object {
        private const val FILE_EXTENSION = ".json"
    }
}
