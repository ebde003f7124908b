/*
 * Keeps the scheduled flight-status notification workers in step with the trip's current flight
 * segments. scheduleFlightNotifications flattens flights into routes and then segments, and
 * compares them with what the store last saved. Only when they differ does it cancel everything
 * through wipeAllFlightNotifications, schedule one worker per segment and save the worker ids with
 * their segments. wipeAllFlightNotifications reads the saved ids and segments, clears the store,
 * optionally tracks a cancellation per saved segment, then cancels each saved worker. Both methods
 * run on the injected dispatcher, which defaults to IO.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule

import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.FlightInfo
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.Segment
import com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule.FlightNotificationWorkerModel
import com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule.FlightScheduleStore
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.tracker.TripModeFlightStatusTracker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FlightScheduleRepositoryImpl constructor(
    internal val flightScheduleStore: FlightScheduleStore,
    internal val flightNotificationSchedule: FlightNotificationSchedule,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : FlightScheduleRepository {

    override suspend fun scheduleFlightNotifications(tripId: String?, flightsInfo: List<FlightInfo>?) = withContext(coroutineDispatcher) {
        // A null flight list leaves the saved schedule and its workers untouched, while an empty
        // list yields no current segments and can still trigger a wipe.
        if(flightsInfo==null) return@withContext
        val segmentScheduleFlight = flightScheduleStore.getSegmentScheduleFlight()
        val currentSegments: List<Segment>? = flightsInfo.mapNotNull { it.routes }.flatten().mapNotNull { it.segments }.flatten()

        Log.d(
            LOG_FLIGHT_TAG,
            "$TAG :: Saved segments: $segmentScheduleFlight"
        )
        Log.d(
            LOG_FLIGHT_TAG,
            "$TAG :: Current segments: $currentSegments"
        )

        // Structural list equality decides, so the same segments in the same order skip all work,
        // and any change in content or order reschedules every segment.
        if (segmentScheduleFlight == currentSegments) {
            Log.d(
                LOG_FLIGHT_TAG,
                "$TAG :: The schedule of all flights is the same"
            )
        } else {
            val workerFlightList = mutableListOf<FlightNotificationWorkerModel>()
            Log.d(
                LOG_FLIGHT_TAG,
                "$TAG :: Flights need to be scheduled"
            )
            // Wiping before scheduling clears the store and cancels the old workers, so a changed
            // trip keeps no stale notifications.
            wipeAllFlightNotifications(tripId= tripId, trackCancelled = true,)

            flightsInfo.forEach {
                val routes = it.routes ?: emptyList()
                routes.forEach { route ->
                    Log.d(
                        LOG_FLIGHT_TAG,
                        "$TAG :: Route: $route"
                    )
                    val segments = route.segments ?: emptyList()
                    // The index restarts for each route, so every route's first segment gets the
                    // 12-hours-before trigger with no previous segment; a three-segment route
                    // gives -12 hours, then 10 minutes after segments one and two.
                    segments.forEachIndexed { i, segment ->

                        // The first segment is scheduled 12 hours before, the following ones 10 minutes after
                        val workerId = flightNotificationSchedule.setWorkerNotification(
                            tripId.orEmpty(),
                            previousSegment = if (i == 0) null else segments[i - 1],
                            currentSegment = segment,
                            notificationTriggerTimeInMinutes = if (i == 0) -12 else 10,
                            timeUnit = if (i == 0) TimeUnit.HOURS else TimeUnit.MINUTES
                        )
                        workerFlightList.add(
                            FlightNotificationWorkerModel(
                                workId = workerId,
                                segment = segment
                            )
                        )

                    }
                }
            }
            Log.d(
                LOG_FLIGHT_TAG,
                "$TAG :: New segments: $currentSegments"
            )
            // This fills the store that the earlier wipe emptied, and the next call compares its
            // flights against these saved segments.
            flightScheduleStore.saveSegmentScheduleFlight(workerFlightList)
        }
    }

    override suspend fun wipeAllFlightNotifications(tripId: String?, trackCancelled: Boolean) = withContext(coroutineDispatcher) {
        Log.d(
            LOG_FLIGHT_TAG,
            "$TAG :: Clean all flight notifications"
        )

        // Both reads must come before deleteAllScheduleFlight, otherwise the worker ids and
        // segments to cancel would already be gone.
        val workerIdSegmentScheduleFlight =
            flightScheduleStore.getWorkerIdSegmentScheduleFlight()
        val segmentScheduleFlight = flightScheduleStore.getSegmentScheduleFlight()

        flightScheduleStore.deleteAllScheduleFlight()

        if (trackCancelled) {
            segmentScheduleFlight.forEach{
                // Without a trip id no tracker key can be built, so no cancellation is tracked,
                // but the workers are still cancelled below.
                if(tripId!=null){
                    Log.d(
                        LOG_FLIGHT_TAG,
                        "$TAG :: Cancel flight notification $it"
                    )

                    // The tracker key joins the trip id, marketing carrier code and flight number
                    // with underscores.
                    TripModeFlightStatusTracker.logFlightCancel(
                        "${tripId}_${it.marketingCarrierCode}_${it.flightNumber}"
                    )

                }
            }
        }

        workerIdSegmentScheduleFlight.forEach {
            // Null worker ids have no worker to cancel and are skipped.
            if (it != null) {
                Log.d(
                    LOG_FLIGHT_TAG,
                    "$TAG :: Cancel flight notification $it"
                )
                flightNotificationSchedule.cancelWorkerFlightNotification(
                    workId = it
                )
            }
        }
    }

    private companion object {
        const val TAG = "FlightScheduleRepositoryImpl"
        const val LOG_FLIGHT_TAG = "TRIP_MODE_FLIGHT"
    }
}
