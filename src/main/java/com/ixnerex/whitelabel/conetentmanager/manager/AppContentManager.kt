/*
 * Builds and starts the content module. The constructor creates one shared file manager, the
 * content repositories, the fetch and download services and the two public managers. It then
 * launches a background job that loads localizations, fetches updated resources and loads them
 * again. Instances come only from Factory.create because the constructor is private.
 */
package com.ixnerex.whitelabel.conetentmanager.manager

import android.content.Context
import com.ixnerex.whitelabel.conetentmanager.api.ContentManagerFetchService
import com.ixnerex.whitelabel.conetentmanager.api.ContentManagerFileDownloadService
import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.ContentRepositoryService
import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.FileDownloader
import com.ixnerex.whitelabel.conetentmanager.files.FileManager
import com.ixnerex.whitelabel.conetentmanager.files.FileManagerImpl
import com.ixnerex.whitelabel.conetentmanager.repository.BundleRepository
import com.ixnerex.whitelabel.conetentmanager.repository.ContentManagerRepository
import com.ixnerex.whitelabel.conetentmanager.repository.FirebaseRepository
import com.ixnerex.whitelabel.conetentmanager.repository.RemoteConfigBridge
import com.ixnerex.whitelabel.conetentmanager.repository.RemoteRepository
import com.ixnerex.whitelabel.conetentmanager.search.AssetFileLocator
import com.ixnerex.whitelabel.conetentmanager.search.FileLocator
import com.ixnerex.whitelabel.conetentmanager.sotrage.ContentManagerKeyStorage
import com.ixnerex.whitelabel.conetentmanager.tracks.ContentManagerTracker
import com.ixnerex.whitelabel.conetentmanager.tracks.ContentManagerTrackerImpl
import com.ixnerex.whitelabel.conetentmanager.write.RemoteRepositoryWriterImpl
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AppContentManager private constructor(
    language: String,
    countryCode: String,
    remoteConfigBridge: RemoteConfigBridge,
    channelId: String,
    clientInfo: String,
    context: Context,
) {
    private val tracker: ContentManagerTracker = ContentManagerTrackerImpl
    /**
     * The file manager and the asset locator receive applicationContext rather than the context
     * passed in.
     */
    private val fileManager: FileManager = FileManagerImpl(context.applicationContext, tracker)
    private val bundleRepo: BundleRepository = BundleRepository(tracker)
    /**
     * Two RemoteRepository instances over the same file manager, differing only in folder:
     * "repository" and "AppManaged".
     */
    private val backendManagedRepo = RemoteRepository(fileManager, BACKEND_FOLDER_NAME)
    private val appManagedRepo = RemoteRepository(fileManager, APP_FOLDER_NAME)
    private val firebaseRepo = FirebaseRepository(tracker, remoteConfigBridge)
    private val remoteRepositoryWriter = RemoteRepositoryWriterImpl(fileManager, language, countryCode)
    /**
     * This exact list, in this order, goes to both TextLocalizationManagerImpl and ContentManager.
     */
    private val repositories: List<ContentManagerRepository> =
        listOf(appManagedRepo, bundleRepo, firebaseRepo, backendManagedRepo)
    private val locatorList: List<FileLocator> = listOf(AssetFileLocator(context.applicationContext))
    /**
     * Declared without an initializer, so init must assign it exactly once.
     */
    private val contentRepositoryService: ContentRepositoryService

    val textLocalizationManager: TextLocalizationManager
    val contentManager: ContentManager

    init {
        val storage = ContentManagerKeyStorage.create(context)
        // Fetch requests send the client info and a JSON content type; the download service sends
        // only the client info.
        val service = ContentManagerFetchService.create(mapOf("X-ClientInfo" to clientInfo, "Content-Type" to "application/json"))
        val fileDownloadService = ContentManagerFileDownloadService.create(mapOf("X-ClientInfo" to clientInfo))
        val contentRepositoryDownloader =
            FileDownloader(fileDownloadService, this.fileManager, tracker)
        val gson = Gson()
        contentRepositoryService =
            ContentRepositoryService(
                tracker,
                storage,
                service,
                contentRepositoryDownloader,
                fileManager,
                gson
            )
        textLocalizationManager =
            TextLocalizationManagerImpl(
                repositories,
                language,
                countryCode,
                tracker,
                Gson()
            )
        // Must come after textLocalizationManager, which LocalizationResolverImpl wraps; reading
        // that val before it is assigned would not compile.
        contentManager =
            ContentManager(
                language,
                countryCode,
                tracker,
                LocalizationResolverImpl(textLocalizationManager),
                repositories,
                locatorList,
                remoteRepositoryWriter
            )
        // Runs on the IO dispatcher in GlobalScope, outside any lifecycle. create therefore
        // returns before localizations are loaded, and the managers can be used before this job
        // finishes. The steps run in order: load the stored localizations, fetch from the
        // services, then call loadLocalizations a second time after the fetch.
        GlobalScope.launch(Dispatchers.IO) {
            tracker.trackBreadcrumb(
                mapOf("message" to "AppContentManager ------------ Loading localizables process -------------- ")
            )
            textLocalizationManager.loadLocalizations()
            tracker.trackBreadcrumb(
                mapOf("message" to "AppContentManager ------------ Update process from services -------------- ")
            )
            // The locale joins language and country with a hyphen, so "es" and "MX" give "es-MX";
            // countryCode is also passed on its own.
            contentRepositoryService.fetchResources(
                channelId,
                "$language-$countryCode",
                countryCode
            )
            tracker.trackBreadcrumb(
                mapOf("message" to "AppContentManager ------------ Reloading updated localizables -------------- ")
            )
            textLocalizationManager.loadLocalizations()
            tracker.trackBreadcrumb(
                mapOf("message" to "AppContentManager ------------ Module initialized -------------- ")
            )
        }
    }

    /**
     * APP_FOLDER_NAME is public, while the backend folder name stays private.
     */
    companion object Factory {
        const val APP_FOLDER_NAME = "AppManaged"
        private const val BACKEND_FOLDER_NAME = "repository"

        /**
         * Takes context before channelId and clientInfo and reorders them for the private
         * constructor.
         */
        fun create(
            language: String,
            countryCode: String,
            remoteConfigBridge: RemoteConfigBridge,
            context: Context,
            channelId: String,
            clientInfo: String
        ) = AppContentManager(
            language,
            countryCode,
            remoteConfigBridge,
            channelId,
            clientInfo,
            context
        )
    }
}
