package com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus

import com.ixnerex.whitelabel.tripmode.flow.service.TripModeServiceProvider

object TripModeFlightStatusRepositoryFactory {
    private var savedInstance: TripModeFlightStatusRepository? = null

    fun create(): TripModeFlightStatusRepository {
        // The first check runs without the lock, so two racing callers can each build an instance
        // and the last assignment wins.
        return savedInstance ?: synchronized(this) {
            newInstance().also { savedInstance = it }
        }
    }

    private fun newInstance() : TripModeFlightStatusRepository {
        val tripModeService = TripModeServiceProvider.getTripModeService()
        return TripModeFlightStatusRepositoryImpl(
            service = tripModeService
        )
    }

}
