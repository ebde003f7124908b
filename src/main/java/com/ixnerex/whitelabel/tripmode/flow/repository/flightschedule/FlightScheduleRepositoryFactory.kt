/*
 * Hands out one process-wide FlightScheduleRepository, built on first use from a private
 * SharedPreferences store and a WorkManager-backed notification scheduler.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule

import android.content.Context
import com.ixnerex.whitelabel.tripmode.domain.TripModeLinkGeneratorImpl
import com.ixnerex.whitelabel.tripmode.flow.storage.flightStatusSchedule.FlightScheduleStoreImpl

object FlightScheduleRepositoryFactory {

    private const val FLIGHT_SCHEDULE_SHARED_PREFERENCES = "flight_schedule_shared_preferences"
    /**
     * Volatile makes the assigned instance visible to threads that read it outside the lock.
     */
    @Volatile
    private var savedInstance: FlightScheduleRepository? = null

    /**
     * Only the first call's context is used; later calls return the saved instance and ignore
     * their context.
     */
    fun create(context: Context): FlightScheduleRepository {
        // The lock is only taken on the first call and is re-checked inside it, so two racing
        // first calls share one instance.
        return savedInstance ?: synchronized(this) {
            savedInstance ?: newInstance(context).also { savedInstance = it }
        }
    }

    private fun newInstance(context: Context): FlightScheduleRepository {
        val storage = FlightScheduleStoreImpl(context.applicationContext.getSharedPreferences(FLIGHT_SCHEDULE_SHARED_PREFERENCES, Context.MODE_PRIVATE))
        val notificationSchedule = FlightNotificationScheduleImpl(context, TripModeLinkGeneratorImpl())
        return FlightScheduleRepositoryImpl(storage, notificationSchedule)
    }
}
