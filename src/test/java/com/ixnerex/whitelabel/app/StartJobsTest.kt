/*
 * Checks, under Robolectric, the jobs that the app's start sets up: open tracking, session checks,
 * referrals, failed calls, the sign-in setup, start-up workers, push topics and commands. A
 * MockWebServer's address goes in the "whitelabel.backend" system property before each test
 * launches the launcher activity and waits until the splash starts the next screen, so the start's
 * loading has finished before any test body runs. The server records every request in `seen` and
 * answers by path. Tests read the results from those recorded requests, from the "UpaTracker" log,
 * from WorkManager states and from shared preferences. `stop` undoes the property and the login
 * config after each test.
 */
package com.ixnerex.whitelabel.app

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.ixnerex.whitelabel.app.StartKit.app
import com.ixnerex.whitelabel.app.StartKit.launch
import com.ixnerex.whitelabel.app.StartKit.next
import com.ixnerex.whitelabel.app.StartKit.settle
import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.auth.validateSession.AuthKotlinApi
import com.ixnerex.whitelabel.auth.validateSession.SessionValidator
import com.ixnerex.whitelabel.commons.core.api.client.ApiClient
import com.ixnerex.whitelabel.commons.services.Subscriber
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingActivity
import com.ixnerex.whitelabel.services.AuthInitializer
import com.ixnerex.whitelabel.services.LoginConfigManager
import com.ixnerex.whitelabel.services.referralRock.model.NewReferralBody
import com.ixnerex.whitelabel.services.referralRock.service.ReferralRockService
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.utils.context.clientInfo.WLClientInfoProvider
import com.ixnerex.whitelabel.widget.scheduler.WidgetWorkRequest
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

/** The start's jobs, each through the services and initialisers that the app's start builds and runs. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    /**
     * Receives every call that the start's clients make once its address is in the backend
     * property; its dispatcher is set in `start`.
     */
    private val server = MockWebServer()
    /**
     * The dispatcher runs on the server's threads while tests read on the test thread, so the list
     * must take concurrent appends.
     */
    private val seen = CopyOnWriteArrayList<RecordedRequest>()
    /**
     * The token "good" is the only one for which the dispatcher's session path answers 200, so
     * signing in with this session passes validation.
     */
    private val session = UserSession("good", Date(), User("u1", "ana@example.com"))

    /**
     * The latest recorded request whose path contains `path`; `last` throws if there is none,
     * which fails the test.
     */
    private fun seen(path: String) = seen.last { path in it.path!! }

    /** The UPA events delivered to the log, as topic and attributes, once one of [topic] has come. */
    private fun events(topic: String): List<Pair<String, JSONObject>> {
        // Each message under the tag must be a topic, a space, then a JSON object; a message
        // without a space is parsed whole and the JSONObject constructor throws.
        fun logged() = ShadowLog.getLogsForTag("UpaTracker").map { it.msg.substringBefore(' ') to JSONObject(it.msg.substringAfter(' ')) }
        // Polls at most 50 times at 100 ms, about 5 s; on timeout it returns whatever was logged,
        // so the caller's assertions fail instead of this wait.
        repeat(50) { if (logged().none { it.first == topic }) Thread.sleep(100) }
        return logged()
    }

    @Before
    fun start() {
        // Set before the launch below so that requests made during the start's loading are
        // recorded too.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                seen += request
                val path = request.path!!
                return when {
                    // The server reads the request and then drops the connection without
                    // answering, so the client sees an I/O failure rather than a status code.
                    path.startsWith("/fail") -> MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                    // 200 only when the header is exactly "good"; a missing header or any other
                    // token gets 401.
                    path.startsWith("/backend-mobile/session") ->
                        MockResponse().setResponseCode(if (request.getHeader("X-Session-Token") == "good") 200 else 401)
                    else -> MockResponse().setBody("{}")
                }
            }
        }
        // The base URL, with its trailing slash, is in place before the launch below runs the
        // start's loading.
        System.setProperty("whitelabel.backend", server.url("/").toString())
        // The launcher's splash moves on once the start's loading (string resources, sign-in, workers) is done
        next(launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!))
    }

    @After
    fun stop() {
        // Cleared so that tests run later in the same JVM do not reach this server after it has
        // shut down.
        System.clearProperty("whitelabel.backend")
        // RemoteConfig values outlive the test, so the login config set in one test is removed
        // before the next one starts.
        RemoteConfig.setValue(LOGIN_CONFIG, null)
        server.shutdown()
    }

    @Test
    fun openAppIsTrackedWhenTheAppComesToTheForeground() {
        // The cast lets the test push lifecycle events by hand; Robolectric does not move the
        // process lifecycle on its own here.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Drops the start's earlier log lines so `events` sees only this test's.
        ShadowLog.clear()
        // What the first activity's start does to the process lifecycle on a device
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // The `finally` block returns the process to stopped even when an assertion fails, so
        // later tests begin from the background.
        try {
            val tracker = app.applicationServices.openAppTracker
            // The check is false right after ON_START and becomes true only once the clock moves;
            // advancing the shadow clock by 3 s is enough for it.
            assertFalse(tracker.shouldTrackOpenAppForAppLifecycleOnStart())
            ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
            assertTrue(tracker.shouldTrackOpenAppForAppLifecycleOnStart())
            // The open went to UPA: its open_app event and the mobile interaction that the app builds
            val events = events("mobile_interactions")
            assertTrue(events.any { it.first == "open_app" })
            // The open-app interaction is picked by its category attribute; if there is none,
            // `first` throws.
            val open = events.first { it.second.optString("category") == "open-app" }.second
            assertEquals("true" to "AndroidApp", open.getJSONObject("data").let { it.getString("coldStart") to it.getString("app_name") })
            // The event carries the same UPA id as the app's services.
            assertEquals(app.applicationServices.upaId, open.getString("upa_id"))
        } finally {
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        }
    }

    @Test
    fun aStartFromALinkTracksOneOpenWithTheLinkAndThePushToken() {
        // Clears the log so the start's own opens are not counted.
        ShadowLog.clear()
        val link = "https://www.storefront.example.ar/hotels"
        // Starts the link dispatcher with the link as its data, and `next` waits until it has
        // started its next screen.
        next(launch(Intent(app, DeepLinkDispatcherActivity::class.java).setData(Uri.parse(link))))
        // What the process start does to this Application (its own process observer)
        app.onStartApplication()
        // Waits for the first interaction before the pause below.
        events("mobile_interactions")
        // An extra 500 ms lets any second open be logged before the count, so the next assertion
        // checks that there is exactly one.
        Thread.sleep(500)
        val opens = events("mobile_interactions").filter { it.second.optString("category") == "open-app" }.map { it.second.getJSONObject("data") }
        // Exactly one open is expected, and it carries the link as its url.
        assertEquals(listOf(link), opens.map { it.optString("url") })
        // `single` throws on more than one open, and the push token field must not be empty.
        assertTrue(opens.single().getString("fcm_token").isNotEmpty())
    }

    @Test
    fun sessionsAreValidatedAgainstTheServer() {
        val clientInfo = WLClientInfoProvider.getClientInfo(app).toString()
        // The token "good" gets 200 from the dispatcher, so the returned future yields true.
        assertTrue(SessionValidator.validateUserSession(session, clientInfo).get())
        // The client info passed in travels in the X-ClientInfo header.
        assertEquals(clientInfo, seen("/backend-mobile/session").getHeader("X-ClientInfo"))
        // Token "expired", with a null date and no client info, gets 401, so this yields false.
        assertFalse(SessionValidator.validateUserSession(UserSession("expired", null, session.user), null).get())
        // The app is not debuggable, as in a release build: the sign-in client logs no bodies or headers
        assertEquals(HttpLoggingInterceptor.Level.NONE, AuthKotlinApi.logInterceptor.level)
    }

    @Test
    fun aReferralIsPosted() {
        // `sendNewReferral` is a suspend function, so the test runs it in a blocking coroutine.
        val response = runBlocking { ReferralRockService.sendNewReferral(NewReferralBody("FRIEND10", "bob@example.com", null)) }
        assertTrue(response.isSuccessful)
        val request = seen("/backend-mobile/v1/referrals")
        assertEquals("POST", request.method)
        // `readUtf8` drains the recorded body buffer, so the body can be read only once here.
        assertTrue(request.body.readUtf8().contains("\"referralCode\":\"FRIEND10\""))
        // The X-Channel header carries the app's channel.
        assertEquals(app.applicationServices.channel, request.getHeader("X-Channel"))
    }

    @Test
    fun aFailedRequestReachesTheExceptionTracker() {
        ShadowLog.clear()
        // The host is not the server's, yet `execute` returns a response with code 500 instead of
        // throwing, and the assertion below fixes that behaviour.
        val response = ApiClient.client.newCall(Request.Builder().url("https://mobile.travel.example/fail").build()).execute()
        assertEquals(500, response.code)
        // The New Relic agent got the handled exception (it keeps none: this build is not instrumented)
        assertTrue(ShadowLog.getLogsForTag("newrelic").any { "build ID" in it.msg })
    }

    @Test
    fun signInIsConfiguredFromRemoteConfig() {
        // The start's loading has already initialised the sign-in API.
        assertTrue(AuthApi.isInitialized())
        // Both Google login flags are on in the config, so any false value that comes back is set
        // by the app.
        RemoteConfig.setValue(LOGIN_CONFIG, """{"companyId":"9","google":true,"googleOneTap":true}""")
        val config = LoginConfigManager.obtainLoginConfig()!!
        // Installed from anywhere but Google Play: no Google logins
        assertEquals("9" to false, config.companyId to (config.google || config.googleOneTap))
        // Sets the installing and initiating package to the Play Store package, after which One
        // Tap stays on as configured.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        assertTrue(LoginConfigManager.obtainLoginConfig()!!.googleOneTap)
    }

    @Test
    fun onlineTheStartUpWorkersRunWithAndWithoutASignedInUser() {
        // The synchronous executor runs enqueued work on the calling thread, so the states read
        // below are settled once each work returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Capabilities that include internet access, applied to the active network so the workers'
        // network checks pass.
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        // Signs in with the session whose token the Derbia request must carry at the check below.
        AuthApi.get().signIn(session)
        // Sets the country to AR, which the geo event reports below.
        app.applicationServices.updateCountry("AR", false)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // The last known GPS location, -34.6 / -58.4, gives the latitude that the geo event must
        // carry.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = -34.6; longitude = -58.4 })

        AuthInitializer.initializeSilentLogin()
        val workManager = WorkManager.getInstance(app)
        // The states of every work in the unique chain of that name.
        fun states(name: String) = workManager.getWorkInfosForUniqueWork(name).get().map { it.state }
        // Polls at most 50 times at 100 ms until four works of the signed-in chain have succeeded.
        repeat(50) { if (states("AsyncWorks").count { it == WorkInfo.State.SUCCEEDED } < 4) Thread.sleep(100) }
        // Silent login, Derbia, trip mode and boarding passes ran; the widget waits for a network constraint
        assertEquals(4, states("AsyncWorks").count { it == WorkInfo.State.SUCCEEDED })
        // The Derbia request carries the signed-in session's token.
        assertEquals("good", seen("/derbia/").getHeader("X-Session-Token"))
        // The geo worker ran; the widget waits as above
        assertEquals(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.SUCCEEDED), states("AsyncWithOutLoginWorks").sorted())
        // each chain has its own widget request
        val widgets = listOf("AsyncWorks", "AsyncWithOutLoginWorks").map { name ->
            workManager.getWorkInfosForUniqueWork(name).get().single { WidgetWorkRequest.IMMEDIATE_WIDGET_WORK_TAG in it.tags }.id }
        // Two distinct ids show that the two chains do not share one widget request.
        assertEquals(2, widgets.toSet().size)
        // It sent the device's location to UPA with the app's common fields
        val geo = events("mobile_geo").single { it.first == "mobile_geo" }.second.getJSONObject("data")
        // The latitude is the one set above, and the country is the "AR" set earlier in this test.
        assertEquals(listOf("-34.6", app.applicationServices.brandConfig.companyID, "AR"),
            listOf("latitude", "company_id", "selected_country_code").map { geo.getString(it) })
    }

    @Test
    fun theFirstCountryPickSubscribesToTheCountrysPushTopics() {
        // Launcher, then splash, then the onboarding country selector, where the first row is
        // clicked.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        (launch(next(launch(launcher))) as CountrySelectorOnBoardingActivity).listView.performItemClick(null, 0, 0)
        // Lets the click's main-looper work and any background work run.
        settle()
        val preferences = app.getSharedPreferences("communications_preferences", Context.MODE_PRIVATE)
        // The values of every preference whose key starts with topic_, as a set.
        fun topics() = preferences.all.filterKeys { it.startsWith("topic_") }.values.toSet()
        // Polls at most 50 times at 100 ms until three topics are stored.
        repeat(50) { if (topics().size < 3) Thread.sleep(100) }
        val upaId = app.applicationServices.upaId
        // One topic for the country, one for the country together with the platform version, and
        // one for the UPA id.
        assertEquals(setOf("silent_push_AR", "silent_push_AR_android_${AndroidUtils.platformVersion}", "silent_push_$upaId"), topics())
    }

    @Test
    fun commandsActThroughTheAppsNavigatorSignInAndEventBus() {
        // A plain activity that has been set up gives the command manager something to start
        // activities from.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val events = mutableListOf<String>()
        // Records the names of events on both topics in the order they arrive.
        listOf("AUTH", "GENERAL").forEach { app.applicationServices.eventBus.subscribeToTopic(it, Subscriber { e -> events += e.eventName }) }
        // Signing in posts the LOGIN event that the event list must start with.
        AuthApi.get().signIn(session)
        val link = "https://www.storefront.example.ar/hotels"

        CommandInvoker(BaseCommandManager(activity)).execute(
            listOf(Action("navigate", link), Action("navigate", "$link/logout"), Action("trigger", "GENERAL|OFFER_SEEN"))
        )
        // Runs the commands' pending main-looper work before the checks.
        settle()
        // The first navigate command starts the link dispatcher with the link as its data.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(DeepLinkDispatcherActivity::class.java.name to Uri.parse(link), opened.component?.className to opened.data)
        // Navigating to the link's /logout path signs the user out.
        assertFalse(AuthApi.get().isUserLoggedIn)
        // The trigger value "GENERAL|OFFER_SEEN" is a topic and an event name, so it reaches the
        // GENERAL subscriber after LOGIN and LOGOUT.
        assertEquals(listOf("LOGIN", "LOGOUT", "OFFER_SEEN"), events)
    }

    private companion object {
        /**
         * The RemoteConfig key for the login config, which `stop` resets after each test.
         */
        const val LOGIN_CONFIG = "AND_LOGINWL_CONFIG"
    }
}
