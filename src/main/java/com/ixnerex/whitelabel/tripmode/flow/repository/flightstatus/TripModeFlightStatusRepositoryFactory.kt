package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus

import com.ixnerex.whitelabel.tripmode.flow.service.TripModeServiceProvider

object TripModeFlightStatusRepositoryFactory {
    @Volatile
    private var savedInstance: TripModeFlightStatusRepository? = null

    fun create(): TripModeFlightStatusRepository {
        // The first check runs without the lock and is repeated inside it, so two racing callers
        // share one instance.
        return savedInstance ?: synchronized(this) {
            savedInstance ?: newInstance().also { savedInstance = it }
        }
    }

    private fun newInstance() : TripModeFlightStatusRepository {
        val tripModeService = TripModeServiceProvider.getTripModeService()
        return TripModeFlightStatusRepositoryImpl(
            service = tripModeService
        )
    }

}
