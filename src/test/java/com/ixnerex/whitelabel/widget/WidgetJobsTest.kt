/*
 * Each test builds its own manager from a repository that joins a shared-preferences cache, a
 * Retrofit service and a refresh validator, with country "AR" and company "7". The update test
 * follows one response from the mock server through placeholder filling and storage into a drawn
 * widget view. The scheduling tests read WorkManager's test instance, which is set up before each
 * test, while the server is started and shut down around each test.
 */
package com.ixnerex.whitelabel.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.widget.cache.WidgetCacheImpl
import com.ixnerex.whitelabel.widget.manager.WidgetManager
import com.ixnerex.whitelabel.widget.model.WidgetResponse
import com.ixnerex.whitelabel.widget.repository.WidgetRefreshValidator
import com.ixnerex.whitelabel.widget.repository.WidgetRepositoryImpl
import com.ixnerex.whitelabel.widget.scheduler.SchedulerTimer
import com.ixnerex.whitelabel.widget.scheduler.WidgetWorkRequest
import com.ixnerex.whitelabel.widget.service.WidgetApi
import com.ixnerex.whitelabel.widget.service.WidgetConfig
import com.ixnerex.whitelabel.widget.service.WidgetServiceImpl
import com.ixnerex.whitelabel.widget.storage.WidgetSharedData
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The widget's jobs: update, wipe, scheduled work, service, cache. Runs in the app (its
 * AbstractApplication gives the trackers); the widget API is pointed at a local server.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetJobsTest {
    /**
     * JUnit makes a new instance of this class for each test, so every test gets a fresh server.
     */
    private val server = MockWebServer()
    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * The same preferences file is handed to the cache, so the tests can read the stored key
     * directly.
     */
    private val prefs get() = context.getSharedPreferences("widget_shared_preferences", Context.MODE_PRIVATE)
    /**
     * Built lazily, so the base URL is read on first use inside a test, after start() has run.
     */
    private val api by lazy { Retrofit.Builder().baseUrl(server.url("/")).build().create(WidgetApi::class.java) }

    /**
     * A null country lets the service test check the path that sends no request.
     */
    private fun config(country: String?) = object : WidgetConfig {
        override val countryCode = country
        override val companyId = "7"
        override val isEnabled = true
    }

    /**
     * Every call makes a new manager, but all of them share the same preferences, so data written
     * by one is seen by the next.
     */
    private fun manager() = WidgetManager(
        WidgetRepositoryImpl(WidgetCacheImpl(prefs), WidgetServiceImpl(api, config("AR")), WidgetRefreshValidator()),
        config("AR")
    )

    /**
     * Today's date in the same yyyy-MM-dd form as the timeline, so the response always has an
     * entry for the current day.
     */
    private val today get() = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    /**
     * The title may carry a {{days}} placeholder, and today's timeline entry gives days the value
     * 2, so "{{days}} days to go" should become "2 days to go".
     */
    private fun widgetJson(title: String) = """{"widgets":[{"id":"trip","content":{"small":{"title":"$title",
        "subtitle":"Rio","imageList":[],"deeplink":"app://trip"}}}],"timeline":[{"date":"$today","values":{"days":"2"}}]}"""

    @Before fun start() {
        server.start()
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
    }

    @After fun stop() = server.shutdown()

    @Test fun updatingFetchesReplacesPlaceholdersSavesAndRedrawsTheWidget() = runBlocking {
        // A widget instance is created through the shadow so the provider has an id to draw into.
        val widgetId = shadowOf(AppWidgetManager.getInstance(context)).createWidget(DespegarWidgetProvider::class.java, R.layout.widget_layout)
        server.enqueue(MockResponse().setBody(widgetJson("{{days}} days to go")))

        manager().updateWidget(context, forced = true, referrer = "test")
        // Idling the main looper lets any work queued there finish before the widget view is read.
        shadowOf(Looper.getMainLooper()).idle()

        val request = server.takeRequest()
        // The request path carries the company id and country code from the config.
        assertEquals("/backend-mobile/v2/widgets?company_id=7&country_code=AR", request.path)
        // The stored data already holds the filled-in title, not the placeholder.
        assertEquals("2 days to go", WidgetSharedData.getInstance(context).getWidgetDTO()!!.widgetContent!!["small"]!!.title)
        val view = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId)
        assertEquals("2 days to go", view.findViewById<TextView>(R.id.widget_title)!!.text.toString())
        assertTrue(DespegarWidgetProvider.isThereAtLeastOneWidgetInstalled(context))
    }

    @Test fun wipingRemovesTheStoredResponse() = runBlocking {
        server.enqueue(MockResponse().setBody(widgetJson("Trip")))
        manager().updateWidget(context, forced = true)
        // A forced update stores the response under widget_data_key.
        assertTrue(prefs.contains("widget_data_key"))
        manager().wipeData()
        assertNull(prefs.getString("widget_data_key", null))
    }

    @Test fun periodicAndMidnightWorkAreScheduledOnceWithTheMidnightDelay() = runBlocking {
        WidgetWorkRequest.scheduleWorkers(context, "test")
        // Scheduling twice must still leave exactly one periodic work entry.
        WidgetWorkRequest.scheduleWorkers(context, "test")
        val workManager = WorkManager.getInstance(context)
        val periodic = workManager.getWorkInfosByTag("WIDGET_PERIODIC_WORK_TAG").get()
        assertEquals(1, periodic.size)
        assertEquals(TimeUnit.HOURS.toMillis(12), periodic[0].periodicityInfo!!.repeatIntervalMillis)
        val midnight = workManager.getWorkInfosByTag("NEW_WIDGET_MIDNIGHT_WORK_TAG").get()
        // Other midnight work under the tag may exist in other states, so only ENQUEUED entries
        // are counted.
        assertEquals(1, midnight.count { it.state == WorkInfo.State.ENQUEUED })
        val enqueued = midnight.first { it.state == WorkInfo.State.ENQUEUED }
        assertEquals(TimeUnit.HOURS.toMillis(24), enqueued.periodicityInfo!!.repeatIntervalMillis)
        // The delay must be within one minute of the timer's minutes-until-midnight value, since
        // time passes between scheduling and this calculation.
        assertEquals(TimeUnit.MINUTES.toMillis(SchedulerTimer.calculateInitialDelayForMidnight()).toDouble(), enqueued.initialDelayMillis.toDouble(), 60_000.0)
    }

    @Test fun theImmediateRequestWaitsForTheNetwork() {
        val request = WidgetWorkRequest.immediateWorkRequest
        assertEquals(NetworkType.CONNECTED, request.workSpec.constraints.requiredNetworkType)
        // The test WorkManager sees no connected network, so the request stays ENQUEUED instead of
        // running.
        WorkManager.getInstance(context).enqueue(request).result.get()
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(context).getWorkInfoById(request.id).get()!!.state)
    }

    @Test fun theServiceAnswersNullWithoutACountryWithoutCalling() = runBlocking {
        // A null country code gives a null response, and the request count confirms the server was
        // never called.
        assertNull(WidgetServiceImpl(api, config(null)).getWidgetResponse())
        assertEquals(0, server.requestCount)
    }

    @Test fun theServiceAnswersNullWhenTheCallFails() = runBlocking {
        // A 500 answer is expected to come back as null rather than as an exception.
        server.enqueue(MockResponse().setResponseCode(500))
        assertNull(WidgetServiceImpl(api, config("AR")).getWidgetResponse())
    }

    @Test fun theCacheKeepsTheResponseAndItsTimeAndIgnoresNull() = runBlocking {
        val cache = WidgetCacheImpl(prefs)
        val response = WidgetResponse(emptyList(), emptyList())
        cache.saveWidgetResponse(response, Date(1000))
        // The null save must leave the earlier response and its Date(1000) in place.
        cache.saveWidgetResponse(null, Date(2000))
        val stored = cache.getWidgetData()
        assertNotNull(stored)
        assertEquals(response, stored!!.response)
        // lastTimeCalled returns the date passed with the save that was kept.
        assertEquals(Date(1000), stored.lastTimeCalled())
    }
}
