/*
 * Checks, under Robolectric, the web screens that the app opens from a link or from home: the web
 * container, the web bottom sheets, the download confirmation and home's favourites badge. Before
 * each test a MockWebServer that answers 404 to everything is given as the backend, the
 * application's loading job is joined, and the country is set to AR. `open` sends a link through
 * the deep link dispatcher, collects every activity started, and launches the first one that is
 * not home. Tests then act through the WebView shadows: the loaded URL, cookies, user agent,
 * download listener, JavaScript interfaces and the client's URL overrides. `stop` settles pending
 * work and resets the session, the bottom navigation config and the backend property.
 */
package com.ixnerex.whitelabel.app

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.account.view.MyAccountFragment
import com.ixnerex.whitelabel.app.StartKit.app
import com.ixnerex.whitelabel.app.StartKit.launch
import com.ixnerex.whitelabel.app.StartKit.next
import com.ixnerex.whitelabel.app.StartKit.settle
import com.ixnerex.whitelabel.app.StartKit.started
import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity
import com.ixnerex.whitelabel.app.ui.FragmentContainerActivity
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.common.UserSessionApi
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.Subscriber
import com.ixnerex.whitelabel.commons.ui.AppReviewTransparentActivity
import com.ixnerex.whitelabel.commons.ui.dialogs.ConfirmDownloadDialogFragment
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.commons.utils.UserAgent
import com.ixnerex.whitelabel.commons.webkit.favorite.broadcast.FavoriteBadgeBroadcast
import com.ixnerex.whitelabel.commons.webkit.PageMessages
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment
import com.ixnerex.whitelabel.home.fake
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.ixnerex.whitelabel.home.waitFor
import com.ixnerex.whitelabel.pocBottomSheetWeb.BottomSheetWebFragment
import com.ixnerex.whitelabel.pocBottomSheetWeb.weview.javaScriptCommand.PostMessageListenerHandler
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's web views from the start: the web container a link opens, the web sheets, and home's favourites badge. */
@RunWith(RobolectricTestRunner::class)
class WebStartTest {
    private val domain = "https://www.storefront.example.ar"
    /**
     * Every backend request gets 404, so nothing loaded from the backend changes what the tests
     * check.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(404)
        }
    }

    @Before
    fun start() {
        // Started explicitly before its URL is put in the backend property below.
        server.start()
        System.setProperty("whitelabel.backend", server.url("/").toString())
        // Blocks until the application's start-up loading job is done, so the start's state is in
        // place before each test.
        runBlocking { (app as WhitelabelApplication).loading.join() }
        app.applicationServices.updateCountry("AR", true)
    }

    @After
    fun stop() {
        // Pending main-looper work from the test runs before the session and config are reset, so
        // it does not run against cleared state.
        settle()
        UserSessionApi.get().setUserSession(null)
        // Removes the bottom navigation config set by the favourites test so that later tests get
        // the default.
        RemoteConfig.setValue("AND_BOTTOM_NAVIGATION", null)
        System.clearProperty("whitelabel.backend")
        server.shutdown()
    }

    /** Opens the link as the web does, through the deep link dispatcher, and the screen that it starts above home. */
    private fun open(link: String): Activity =
        launch(started(launch(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse(link)))).first { it.component?.className != HomeActivity::class.java.name })

    /**
     * The container must hold exactly one WebViewFragment (`single` throws otherwise), and that
     * fragment's root view is the WebView.
     */
    private fun webView(container: Activity) =
        (container as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().single().requireView() as WebView

    @Test
    fun aWebLinkLoadsWithTheAppsCookiesUserAgentDownloadsAndMessages() {
        // The token "token-1" must then show up as the dss2 cookie.
        AuthApi.get().signIn(UserSession("token-1", null, User("1", "ana@example.com")))
        val url = "$domain/hotels"
        val web = webView(open(url))

        // The container loads the link itself, unchanged.
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        val cookies = CookieManager.getInstance().getCookie(url)
        // The cookie string is the failure message, so a failed check shows what was actually set.
        assertTrue(cookies, listOf("country=AR", "lang=es", "dss2=token-1").all { it in cookies })
        assertEquals(UserAgent.buildUserAgent(), web.settings.userAgentString)
        assertTrue(web.settings.userAgentString, web.settings.userAgentString.endsWith("/8.37.0"))

        // A PDF attachment with an empty user agent and a length of 1.
        shadowOf(web).downloadListener.onDownloadStart("$domain/voucher.pdf", "", "attachment; filename=voucher.pdf", "application/pdf", 1)
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // `requestCount - 1` is the index of the newest enqueued download, which must be for the
        // voucher's URL.
        assertEquals(Uri.parse("$domain/voucher.pdf"), shadowOf(downloads.getRequest(downloads.requestCount - 1L)).uri)

        val events = mutableListOf<Event>()
        app.applicationServices.eventBus.subscribeToTopic("WEB", object : Subscriber { override fun onEvent(event: Event) { events += event } })
        (shadowOf(web).getJavascriptInterface("PostMessageListenerWebInterface") as PageMessages).apply {
            // A message with a type maps to an event whose fields are the type and the name.
            postMessage("""{"type":"CHECKOUT","name":"step"}""")
            // A message without a type gives an event whose type field is null.
            postMessage("""{"name":"webview.track","parameters":{"action":"click"}}""")
        }
        settle()
        // Both messages reach the WEB topic in order, after the main looper has run.
        assertEquals(listOf(Event("WEB", "CHECKOUT", "step"), Event("WEB", null, "webview.track")), events)
    }

    @Test
    fun aDownloadConfirmationRecreatedWithoutItsListenerCloses() {
        // The controller is kept so the activity can be recreated below.
        val controller = Robolectric.buildActivity(FragmentContainerActivity::class.java).setup()
        // The listener does nothing; only whether the dialog stays after recreation matters.
        ConfirmDownloadDialogFragment.showDialog(controller.get(), "$domain/voucher.pdf", object : ConfirmDownloadDialogFragment.OnStartDownloadListener {
            override fun onStartDownload(dialog: ConfirmDownloadDialogFragment, downloadUrl: String) {}
        })
        settle()
        assertNotNull(controller.get().supportFragmentManager.findFragmentByTag("ConfirmDownloadDialogFragment"))
        // A rotation: the system recreates the dialog without the listener that showDialog set
        controller.recreate()
        settle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("ConfirmDownloadDialogFragment"))
    }

    @Test
    fun aPageLinkOpensTheAppsScreenLoadsInThePageOrGoesToTheBrowser() {
        val container = open("$domain/hotels")
        val web = webView(container)
        // A WebResourceRequest whose getUrl returns the link and whose other methods return false.
        fun follow(link: String) = shadowOf(web).webViewClient.shouldOverrideUrlLoading(web,
            fake<WebResourceRequest> { name, _ -> if (name == "getUrl") Uri.parse(link) else false })

        // The app's own path is handled by the app (true), and the container it starts holds the
        // account fragment.
        assertTrue(follow("$domain/app/account"))
        assertTrue(FragmentContainerActivity.createFragment(next(container)) is MyAccountFragment)
        // Another path on the same domain is not taken over, so it loads inside the page.
        assertFalse(follow("$domain/flights"))
        // A link on another host is taken over and sent out as an ACTION_VIEW intent, compared
        // below through its URI form.
        assertTrue(follow("https://elsewhere.example/page"))
        assertEquals(Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example/page")).toUri(0), next(container).toUri(0))
    }

    @Test
    fun theFavouritesBroadcastShowsTheBadgeOnHome() {
        // Two tabs, the second being FavoritesTab, whose view is the bottom bar's child at index 1
        // below.
        RemoteConfig.setValue("AND_BOTTOM_NAVIGATION",
            """[{"id":"home","title":"Home","url":"https://{domain}/app/home","imageURL":""},{"id":"FavoritesTab","title":"Favs","url":"https://{domain}/favorites","imageURL":""}]""")
        // Launcher, then splash, then home, launched in turn.
        val home = launch(next(launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!))) as HomeActivity
        val dot = home.bottomNavigationView.getChildAt(1).findViewById<View>(R.id.badgeRedDot)
        // The badge stays hidden until the broadcast arrives.
        assertEquals(View.GONE, dot.visibility)

        // A local broadcast, which home receives through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(FavoriteBadgeBroadcast.ACTION_SHOW_FAVORITE_BADGE))
        settle()
        assertEquals(View.VISIBLE, dot.visibility)
    }

    /**
     * Waits until the sheet fragment exists, then hands the message to the JavaScript interface of
     * the WebView in the sheet's dialog.
     */
    private fun post(sheet: Activity, message: String) {
        val web = waitFor { (sheet as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<BottomSheetWebFragment>().firstOrNull() }
            .requireDialog().findViewById<WebView>(R.id.webview)
        (shadowOf(web).getJavascriptInterface(PostMessageListenerHandler.INTERFACE_NAME) as PostMessageListenerHandler).postMessage(message)
        // Runs the work that the message queued on the main looper.
        settle()
    }

    @Test
    fun aProductPickedInTheSheetRunsItsActionAndClosesIt() {
        // This app path opens as a web sheet.
        val sheet = open("$domain/app/shifu-products")

        // A navigate action carrying the account URL as its value.
        post(sheet, """{"name":"webview.localWeb","parameters":{"type":"navigate","value":"$domain/app/account"}}""")
        post(sheet, """{"name":"webview.localWeb","parameters":{"type":"dismiss_view"}}""")

        // The navigate action starts an activity whose data is the value it was given.
        assertEquals("$domain/app/account", next(sheet).dataString)
        // The dismiss_view action finishes the sheet.
        assertTrue(sheet.isFinishing)
    }

    @Test
    fun thanksInTheSurveyAsksForAReview() {
        val survey = open("$domain/app/survey")
        // The thanks message makes the survey start the review activity.
        post(survey, """{"name":"webview.thanks","parameters":{}}""")
        val review = launch(next(survey))
        assertTrue(review is AppReviewTransparentActivity)

        // The review activity opens the app's own store page and then finishes.
        assertEquals("market://details?id=${app.packageName}", next(review).dataString)
        assertTrue(review.isFinishing)
    }
}
