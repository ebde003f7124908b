/*
 * Tests the content manager end to end against a local MockWebServer and the app files directory.
 * It covers fetching the resource index with an ETag, downloading the listed files, resolving text
 * localisations across repositories, localising models, locating components and writing configs.
 * The repositories are the AppManaged folder, the bundled resources, a repository backed by a
 * remote-config map and the downloaded "repository" folder. The server is started before each test
 * and shut down after it.
 */
package com.ixnerex.whitelabel.conetentmanager

import android.app.Application
import com.google.gson.Gson
import com.ixnerex.whitelabel.conetentmanager.api.ContentManagerApi
import com.ixnerex.whitelabel.conetentmanager.api.ContentManagerFetchService
import com.ixnerex.whitelabel.conetentmanager.api.ContentManagerFileDownloadService
import com.ixnerex.whitelabel.conetentmanager.constants.Constants
import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.ContentRepositoryService
import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.FileDownloader
import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.FileDto
import com.ixnerex.whitelabel.conetentmanager.files.FileManagerImpl
import com.ixnerex.whitelabel.conetentmanager.manager.ContentManager
import com.ixnerex.whitelabel.conetentmanager.manager.LocalizationResolverImpl
import com.ixnerex.whitelabel.conetentmanager.manager.TextLocalizationManagerImpl
import com.ixnerex.whitelabel.conetentmanager.repository.BundleRepository
import com.ixnerex.whitelabel.conetentmanager.repository.FirebaseRepository
import com.ixnerex.whitelabel.conetentmanager.repository.RemoteConfigBridge
import com.ixnerex.whitelabel.conetentmanager.repository.RemoteRepository
import com.ixnerex.whitelabel.conetentmanager.search.AssetFileLocator
import com.ixnerex.whitelabel.conetentmanager.sotrage.ContentManagerKeyStorage
import com.ixnerex.whitelabel.conetentmanager.tracks.ContentManagerTracker
import com.ixnerex.whitelabel.conetentmanager.tracks.ContentManagerTrackerImpl
import com.ixnerex.whitelabel.conetentmanager.write.RemoteRepositoryWriterImpl
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentManagerTest {
    private data class Promo(val title: String?, val note: String?)

    private val server = MockWebServer()
    /**
     * A getter, so each use asks Robolectric for the current application instead of keeping one
     * from construction.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the file manager is built on first use during a test rather than when the test
     * object is created.
     */
    private val fileManager by lazy { FileManagerImpl(context) }
    private val tracker = ContentManagerTrackerImpl

    @Before fun start() = server.start()
    @After fun stop() = server.shutdown()

    /** The content manager's own client, with every request (its base URL and the CDN's) sent to the local server. */
    private fun <T> service(type: Class<T>): T = Retrofit.Builder().baseUrl(Constants.BASE_URL)
        .client(ContentManagerApi(mapOf("X-ClientInfo" to "test")).client.newBuilder().addInterceptor { chain ->
            val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
            // Each request, including absolute CDN URLs, is sent over http to the local server's
            // host and port with its path and query kept, so the asserted paths are the ones the
            // client built.
            chain.proceed(chain.request().newBuilder().url(url).build())
        }.build()).build().create(type)

    /**
     * The downloader shares the same file manager as the fetch service, so files land in the
     * folders the repositories read, and the storage keeps the last ETag.
     */
    private fun fetcher(storage: ContentManagerKeyStorage) = ContentRepositoryService(
        tracker, storage, service(ContentManagerFetchService::class.java),
        FileDownloader(service(ContentManagerFileDownloadService::class.java), fileManager, tracker), fileManager
    )

    /**
     * Writes the text under filesDir, creating parent folders, and returns the File so a test can
     * check it is still there later.
     */
    private fun put(path: String, text: String) = File(context.filesDir, path).apply { parentFile!!.mkdirs(); writeText(text) }

    /**
     * The remote-config bridge is built from the given map, so each test controls which remote
     * localisations exist.
     */
    private fun repositories(remoteConfig: Map<String, String> = emptyMap()) = listOf(
        RemoteRepository(fileManager, "AppManaged"), BundleRepository(tracker),
        FirebaseRepository(tracker, object : RemoteConfigBridge {
            // Answers only the keys in the map and null otherwise; the default value and tracking
            // flag are ignored.
            override fun getString(key: String, defaultValue: String?, trackExceptionIfNotFound: Boolean) = remoteConfig[key]
        }),
        RemoteRepository(fileManager, "repository")
    )

    /**
     * Localisations are loaded before the resolver wraps the text manager. The manager is then
     * built for es-AR, with asset lookup and a writer into the AppManaged folder.
     */
    private fun contentManager() = runBlocking {
        val text = TextLocalizationManagerImpl(repositories(), "es", "AR", tracker, Gson()).apply { loadLocalizations() }
        ContentManager("es", "AR", tracker, LocalizationResolverImpl(text), repositories(),
            listOf(AssetFileLocator(context)), RemoteRepositoryWriterImpl(fileManager, "es", "AR"))
    }

    @Test
    fun fetch200DownloadsTreeKeepsHashAndRefusesPathsLeavingTheFolder() = runBlocking {
        // The index holds a localizables folder with es/localizable.json, and a file whose name
        // climbs out of the target folder with ../../.
        server.enqueue(MockResponse().setHeader("Etag", "h1").setBody("""{"resources":[{"name":"localizables","resource_type":"FOLDER","resources":[
            {"name":"es","resource_type":"FOLDER","resources":[{"name":"localizable.json","resource_type":"FILE","url":"/es.json"}]},
            {"name":"../../escape.json","resource_type":"FILE","url":"/escape.json"}]}]}"""))
        // Only one file body is queued, because the escaping entry must never be requested; the
        // request count of 2 confirms this.
        server.enqueue(MockResponse().setBody("""{"hello":"Hola"}"""))
        val storage = ContentManagerKeyStorage.create(context)

        fetcher(storage).fetchResources("app", "es-AR", "AR")

        val index = server.takeRequest()
        assertEquals("/backend-mobile/v1/resources?channel_id=app&locale=es-AR&site=AR", index.path)
        // With no stored hash, the first fetch sends no If-None-Match.
        assertNull(index.getHeader("If-None-Match"))
        assertEquals("test", index.getHeader("X-ClientInfo"))
        assertEquals("/es.json", server.takeRequest().path)
        assertEquals(2, server.requestCount)
        // The downloaded file sits under the repository folder along the folder names from the
        // index.
        assertEquals("""{"hello":"Hola"}""", File(context.filesDir, "repository/localizables/es/localizable.json").readText())
        // The response ETag is stored as the last hash.
        assertEquals("h1", storage.lastHash)
    }

    @Test
    fun fetch304KeepsWhatIsThere() = runBlocking {
        val kept = put("repository/configs/es/promo.json", "{}")
        // The stored hash h1 goes out as If-None-Match; the 304 answer leaves both the existing
        // file and the hash untouched.
        val storage = ContentManagerKeyStorage.create(context).apply { saveLastHash("h1") }
        server.enqueue(MockResponse().setResponseCode(304).setHeader("Etag", "h1"))

        fetcher(storage).fetchResources("app", "es-AR", "AR")

        assertEquals("h1", server.takeRequest().getHeader("If-None-Match"))
        assertTrue(kept.exists())
        assertEquals("h1", storage.lastHash)
    }

    @Test
    fun fetch200WithNoResourcesKeepsWhatIsThere() = runBlocking {
        val kept = put("repository/configs/es/promo.json", "{}")
        val storage = ContentManagerKeyStorage.create(context).apply { saveLastHash("h1") }
        // A 200 with an empty resource list is treated as no change: the old file stays and h2 is
        // not stored, so the next fetch still sends h1.
        server.enqueue(MockResponse().setHeader("Etag", "h2").setBody("""{"resources":[]}"""))

        fetcher(storage).fetchResources("app", "es-AR", "AR")

        assertTrue(kept.exists())
        assertEquals("h1", storage.lastHash)
    }

    /**
     * Files download in order and stop at the first failure: a is saved, b gets a 404, c is never
     * requested, the call returns false, and the file already saved stays.
     */
    @Test
    fun downloadStopsAtFirstFailure() = runBlocking {
        server.enqueue(MockResponse().setBody("a"))
        server.enqueue(MockResponse().setResponseCode(404))
        server.enqueue(MockResponse().setBody("c"))
        // Each entry has an absolute CDN URL, the dl folder and its file name; the service's
        // interceptor sends it to the local server.
        val files = listOf("a", "b", "c").map { FileDto("https://mobile.contentcdn.example/$it.json", "dl", "$it.json") }

        assertFalse(FileDownloader(service(ContentManagerFileDownloadService::class.java), fileManager, tracker).downloadFiles(files))
        assertEquals(2, server.requestCount)
        assertEquals("a", File(context.filesDir, "dl/a.json").readText())
        assertFalse(File(context.filesDir, "dl/c.json").exists())
    }

    @Test
    fun localizeWithLanguageCountryAndFallbackAcrossRepositories() = runBlocking {
        put("AppManaged/localizables/pt/localizable.json", """{"hello":"Olá","title":"Título"}""")
        put("repository/localizables/es/localizable.json", """{"bye":"Adiós"}""")
        val manager = TextLocalizationManagerImpl(
            repositories(mapOf("IOS_LOCALIZABLES_PT_BR" to """{"hello":"Oi"}""")), "pt", "BR", tracker, Gson())

        manager.loadLocalizations()

        // "Oi" wins over the AppManaged "Olá" because the remote config key is for pt-BR while the
        // file is only for pt, so a language-and-country match comes before a language-only one.
        assertEquals("Oi", manager.localize("hello"))
        // title exists only in the pt file, so the language-level entry supplies it.
        assertEquals("Título", manager.localize("title"))
        // bye has no pt entry and resolves from the es file in the repository folder, so lookup
        // goes past the requested language.
        assertEquals("Adiós", manager.localize("bye"))
        // A key found nowhere is returned unchanged.
        assertEquals("nope", manager.localize("nope"))
    }

    @Test
    fun localizedModelResolvesPlaceholders() = runBlocking {
        put("AppManaged/localizables/es/localizable.json", """{"promo_title":"Ofertas"}""")
        // The config sits under es-AR, the manager's language and country. {{promo_title}}
        // resolves through the localisations, while the unknown placeholder becomes an empty
        // string.
        put("repository/configs/es-AR/promo.json", """{"title":"{{promo_title}}","note":"{{promo_missing}}"}""")

        assertEquals(Promo("Ofertas", ""), contentManager().localizedModel<Promo>(Promo::class.java, "promo"))
    }

    @Test
    fun componentUrlFromAssets() = runBlocking {
        // The component is found among the assets, so the URL points at android_asset.
        assertEquals("file:///android_asset/features/shifu-products/index.html",
            contentManager().getComponentUrl("shifu-products", "index", "html", "es", "AR"))
    }

    @Test
    fun writeGoesToAppManagedRepositoryWhichIsReadFirst() = runBlocking {
        put("repository/configs/es-AR/ACCOUNT_CONFIG.json", """{"title":"backend"}""")
        val manager = contentManager()

        // The write lands in AppManaged under configs/es-AR, beside the repository copy with the
        // same key.
        manager.write("ACCOUNT_CONFIG", """{"title":"app"}""".toByteArray())

        assertTrue(File(context.filesDir, "AppManaged/configs/es-AR/ACCOUNT_CONFIG.json").exists())
        // Reading the key returns the written copy over the repository's, and note stays null
        // because the JSON has no such field.
        assertEquals(Promo("app", null), manager.localizedModel<Promo>(Promo::class.java, "ACCOUNT_CONFIG"))
    }

    @Test
    fun keyStorageKeepsTheEtag() {
        ContentManagerKeyStorage.create(context).saveLastHash("etag-1")
        // A second instance reads the saved ETag, so the value is kept in persistent storage and
        // not in the instance.
        val storage = ContentManagerKeyStorage.create(context)
        assertEquals("etag-1", storage.lastHash)
        // deleteData clears the stored hash, so lastHash reads null afterwards.
        storage.deleteData()
        assertNull(storage.lastHash)
    }

    @Test
    fun trackingIsRoutedToTheExternalTracker() = runBlocking {
        val exceptions = mutableListOf<String>()
        // The external tracker replaces the default one for the rest of this process.
        ContentManagerTracker.setExternalTracker(object : ContentManagerTracker {
            override fun trackException(error: Exception?, fileName: String?, message: String?, logParams: Map<String, Any?>?) {
                exceptions += "$fileName ${error?.message} ${logParams?.get("key")}"
            }
            override fun trackBreadcrumb(additionalInfo: Map<String, Any?>?, name: String) {}
        })

        // A missing model returns null and is reported once, with file name ContentManager and the
        // requested key in logParams.
        assertNull(contentManager().localizedModel<Promo>(Promo::class.java, "absent"))
        assertEquals(listOf("ContentManager ContentManagerError.CantGetStringData absent"), exceptions)
    }
}
