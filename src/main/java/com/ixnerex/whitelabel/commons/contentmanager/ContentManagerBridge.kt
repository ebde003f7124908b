package com.ixnerex.whitelabel.commons.contentmanager

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import java.lang.reflect.Type

interface ContentManagerBridge {

    /**
     * Localize a String key and returns a String with the value of the user language.
     */
    fun localize(key: String): String

    /**
     * Localize a Model With key.
     */
    suspend fun <T> localizedModel(type: Type, key: String): T?

    /**
     * Writes a file in the Content Manager.
     */
    suspend fun write(key: String, value: ByteArray)

    /**
     * Get a remote url for an specific archive.
     */
    suspend fun getComponentUrl(
        featurePath: String,
        filename: String,
        fileExtension: String,
        language: String,
        country: String
    ): String?
}

/**
 * Reads the application singleton, so calling this before AbstractApplication.onCreate has run
 * throws UninitializedPropertyAccessException.
 */
fun getContentManagerBridge() = AbstractApplication.instance.applicationServices.contentManager

@get:JvmName("contentManagerBridgeValue")
val contentManagerBridge: ContentManagerBridge get() = getContentManagerBridge()
