/*
 * Implements ContentManagerBridge by building one AppContentManager when the bridge is constructed
 * and passing every lookup, localization and write on to it. Construction also registers a
 * process-wide external tracker with ContentManagerTracker that forwards errors and breadcrumbs to
 * the given ExceptionTracker. Remote-config reads made by the content manager pass through an
 * anonymous RemoteConfigBridge to RemoteConfig.
 */
package com.ixnerex.whitelabel.services.contentManager

import android.content.Context

import com.ixnerex.whitelabel.commons.contentmanager.ContentManagerBridge
import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.conetentmanager.manager.AppContentManager
import com.ixnerex.whitelabel.conetentmanager.repository.RemoteConfigBridge
import com.ixnerex.whitelabel.conetentmanager.tracks.ContentManagerTracker
import com.ixnerex.whitelabel.utils.context.clientInfo.WLClientInfoProvider
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

import java.lang.reflect.Type

class ContentManagerBridgeImpl(
    appEnvironment: AbstractAppEnvironment,
    context: Context,
    exceptionTracker: ExceptionTracker
) : ContentManagerBridge {

    /**
     * Runs before the init block because Kotlin runs initializers in declaration order, so
     * anything reported while the manager is being created does not reach this instance's
     * forwarding tracker. A null country code becomes an empty string. The manager receives the
     * application context, while clientInfo is built from the context as given.
     */
    private val contentManager: AppContentManager = AppContentManager.Factory.create(
        language = appEnvironment.language,
        countryCode = appEnvironment.countryCode ?: "",
        remoteConfigBridge =
        object : RemoteConfigBridge {
            // Passes the key, the default and the empty-value logging flag through unchanged.
            override fun getString(
                key: String,
                default: String?,
                logExceptionWhenGetEmptyValue: Boolean
            ): String? {
                return RemoteConfig.getString(key, default, logExceptionWhenGetEmptyValue)
            }
        },
        context = context.applicationContext,
        channelId = appEnvironment.channelId,
        clientInfo = WLClientInfoProvider.getClientInfo(context).toString()
    )

    init {
        // Forwards content manager errors and breadcrumbs to the app's exception tracker
        ContentManagerTracker.setExternalTracker(
            object : ContentManagerTracker {
                override fun trackException(
                    exception: Exception?,
                    caller: String?,
                    exceptionMessage: String?,
                    additionalInfo: Map<String, Any?>?
                ) {
                    // A null exception is replaced by a new Exception(), so the app tracker always
                    // gets a non-null one. Message and attributes pass through as they are.
                    exceptionTracker.trackException(
                        exception = exception ?: Exception(),
                        caller = caller,
                        message = exceptionMessage,
                        attributes = additionalInfo
                    )
                }

                override fun trackBreadcrumb(
                    breadcrumb: Map<String, Any?>?,
                    filename: String
                ) {
                    // The parameters are reordered, with the filename going first to the app
                    // tracker.
                    exceptionTracker.trackBreadcrumb(filename, breadcrumb)
                }
            }
        )
    }

    /**
     * The reflective type tells the content manager what to build for the caller's T. The result
     * may be null.
     */
    override suspend fun <T : Any?> localizedModel(type: Type, key: String): T? {
        return contentManager.contentManager.localizedModel(type, key)
    }

    /**
     * Not suspending: the text lookup goes through textLocalizationManager rather than the content
     * manager.
     */
    override fun localize(key: String): String {
        return contentManager.textLocalizationManager.localize(key)
    }

    override suspend fun getComponentUrl(
        folderName: String,
        fileName: String,
        fileExtension: String,
        language: String,
        countryCode: String
    ): String? {
        // Language and country are given per call here and may differ from those used to build the
        // manager.
        return contentManager.contentManager.getComponentUrl(
            folderName,
            fileName,
            fileExtension,
            language,
            countryCode
        )
    }

    /**
     * Stores the raw bytes under the key through the content manager.
     */
    override suspend fun write(key: String, content: ByteArray) {
        contentManager.contentManager.write(key, content)
    }
}
