/*
 * Declares how to store a byte payload under a key, by default in the CONFIGS folder under the
 * "AppManaged" base folder.
 */
package com.ixnerex.whitelabel.conetentmanager.write

import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.RepositoryFolder

interface RemoteRepositoryWriter {
    fun write(
        key: String,
        value: ByteArray,
        folderName: RepositoryFolder = RepositoryFolder.CONFIGS,
        baseFolderName: String = "AppManaged"
    )
}
