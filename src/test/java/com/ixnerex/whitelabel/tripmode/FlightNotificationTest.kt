/*
 * Exercises flight notification scheduling end to end. FlightScheduleRepositoryImpl, built on a
 * preferences-backed store and FlightNotificationScheduleImpl, enqueues FlightNotificationWorker
 * jobs in a test WorkManager, and the tests read them back by the worker's class-name tag. Segment
 * times are written relative to one instant captured per test instance, so the expected delays are
 * whole hours plus minutes. Other cases check that a flight already in the air is still notified
 * under an east-of-GMT default zone, and run the worker directly to inspect the notification it
 * posts.
 */
package com.ixnerex.whitelabel.tripmode

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.tripmode.domain.TripModeLinkGeneratorImpl
import com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule.FlightNotificationScheduleImpl
import com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule.FlightScheduleRepositoryImpl
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.FlightInfo
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Route
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.TripLocation
import com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule.FlightScheduleStoreImpl
import com.ixnerex.whitelabel.tripmode.worker.FlightNotificationWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class FlightNotificationTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val hour = 3_600_000L
    /**
     * Captured once when JUnit creates the instance for a test, so every at() call and every
     * expected delay share the same origin.
     */
    private val now = System.currentTimeMillis()
    /**
     * Formats now plus h hours at minute precision in the default zone, dropping seconds; at(24)
     * is the same hour and minute one day later. The dropped seconds can make computed delays up
     * to a minute short.
     */
    private fun at(h: Long) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault()).format(Date(now + h * hour))
    private fun leg(n: String, from: Long, to: Long) =
        Segment(flightNumber = n, marketingCarrierCode = "AR", departureLocation = TripLocation(gmtDateTime = at(from)), arrivalLocation = TripLocation(gmtDateTime = at(to)))

    @Before fun start() {
        TripModeTestSupport.install()
        // Answers every lookup with the key, or the prefix, itself, so notification texts need no
        // string resources.
        TestApp.services["stringResourcesResolver"] = object : StringResourcesResolver {
            override fun resolveLocale(key: String, vararg args: Any) = key
            override fun resolveOptionalLocale(key: String, vararg args: Any) = key
            override fun resolveOptionalLocale(keyPrefix: String, portalName: String, vararg args: Any) = keyPrefix
        }
        // Runs before each test so the repository and planned() reach a test WorkManager instead
        // of the app's default one.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
    }

    /**
     * Blocks on the future for every job tagged with the worker's class name, in any state, so
     * cancelled jobs stay in the list.
     */
    private fun planned() = WorkManager.getInstance(context).getWorkInfosByTag(FlightNotificationWorker::class.java.name).get()

    @Test
    fun oneNotificationPerSegmentRescheduledOnlyWhenSegmentsChangeAndCancelled() = runBlocking {
        val repository = FlightScheduleRepositoryImpl(
            FlightScheduleStoreImpl(context.getSharedPreferences("fs", Context.MODE_PRIVATE)),
            FlightNotificationScheduleImpl(context, TripModeLinkGeneratorImpl())
        )
        // One product with one route: flight 1 from +24 h to +27 h, then flight 2 from +30 h to
        // +33 h.
        val trip = listOf(FlightInfo("P1", listOf(Route(listOf(leg("1", 24, 27), leg("2", 30, 33))))))
        repository.scheduleFlightNotifications("T1", trip)
        // 12 h before the first departure, then 10 min after the previous arrival
        val delays = planned().map { it.initialDelayMillis / 60_000 }.sorted()
        // Rounding absorbs the truncated seconds and the elapsed time. A delay read as 719 min
        // gives (719+1)/5*5 = 720, and 1629 gives 1630, which is 27 h 10 min.
        assertEquals(listOf(12 * 60L, 27 * 60L + 10), delays.map { (it + 1) / 5 * 5 })

        // The count of 2 includes cancelled jobs, so it shows that the same segments were neither
        // replaced nor added again.
        repository.scheduleFlightNotifications("T1", trip)
        assertEquals(2, planned().size)

        // A changed route with a single leg replaces the plan: its job is enqueued and the two
        // earlier ones are cancelled.
        repository.scheduleFlightNotifications("T1", listOf(FlightInfo("P1", listOf(Route(listOf(leg("3", 20, 23)))))))
        // Sorting follows WorkInfo.State declaration order, which puts ENQUEUED before CANCELLED.
        assertEquals(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.CANCELLED, WorkInfo.State.CANCELLED), planned().map { it.state }.sorted())

        // Cancels the remaining job as well, so all three recorded jobs end cancelled.
        repository.wipeAllFlightNotifications("T1", true)
        assertEquals(3, planned().count { it.state == WorkInfo.State.CANCELLED })
    }

    @Test
    fun aFlightUnderWayIsStillNotifiedBeforeItLandsOnADeviceEastOfGmt() {
        // Saved so the finally block can restore it, because the other tests format times with the
        // default zone.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            // Pins the strings to GMT wall-clock time while the device zone is nine hours ahead.
            // For example, 10:00 GMT is written as 10:00 although the local clock reads 19:00.
            val gmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("GMT") }
            val flying = Segment(flightNumber = "1", marketingCarrierCode = "AR",
                departureLocation = TripLocation(gmtDateTime = gmt.format(Date(now - hour))),
                arrivalLocation = TripLocation(gmtDateTime = gmt.format(Date(now + 2 * hour))))
            // 12 h before departure has passed, so the fallback in 5 min applies while the flight has not landed
            assertNotNull(FlightNotificationScheduleImpl(context, TripModeLinkGeneratorImpl()).setWorkerNotification("T1", null, flying, -12, TimeUnit.HOURS))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun workerPostsTheNotificationThatOpensTheFlightStatus() {
        // The title, text and deep_link keys feed the worker directly, with no scheduling
        // involved.
        val worker = TestListenableWorkerBuilder<FlightNotificationWorker>(context)
            .setInputData(workDataOf("title" to "Your flight", "text" to "Check its status", "deep_link" to "https://x/app/tripMode"))
            .build()
        worker.doWork()
        // single() also requires that exactly one notification was posted.
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Your flight", shadowOf(posted).contentTitle)
        assertEquals("Check its status", shadowOf(posted).contentText)
    }
}
