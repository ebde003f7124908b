/*
 * Fetches a flight's status on the IO dispatcher and turns it into a FlightStatusDto that holds
 * the built section plus a fallback search link. When the repository returns a model, four
 * components are added in order: general info, departure airport, arrival airport, then duration.
 * getInstance lazily creates one shared instance.
 */
package com.ixnerex.whitelabel.tripmode.flow.usecase

import android.net.Uri
import com.ixnerex.whitelabel.tripmode.domain.FlightStatusDto
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.factories.components.FlightStatusDurationComponent
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.factories.components.FlightStatusInfoComponent
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.factories.components.FlightStatusSegmentComponent
import com.ixnerex.whitelabel.tripmode.flow.flightStatus.factories.section.FlightStatusSectionFactory
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.TripModeFlightStatusRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.flightstatus.TripModeFlightStatusRepositoryFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FlightStatusUseCaseImpl(
    private val flightStatusRepository: TripModeFlightStatusRepository
) : FlightStatusUseCase {
    
    override suspend fun getFlightStatusDto(
        flightNumber: String,
        carrierCode: String,
        flightDate: String
    ): FlightStatusDto = withContext(Dispatchers.IO) {
        val flightStatusSectionFactory = FlightStatusSectionFactory()
        
        // The repository takes the carrier code first, unlike this method's parameter order. A
        // null model leaves the factory empty, and a DTO with the fallback link is still returned.
        flightStatusRepository.getFlightStatusModel(carrierCode, flightNumber, flightDate)?.let { model ->
            flightStatusSectionFactory.addComponentFactory(FlightStatusInfoComponent(model = model))
            // Both segment components have the same type and are told apart only by their keys.
            flightStatusSectionFactory.addComponentFactory(
                FlightStatusSegmentComponent(model = model.departureAirport, key = "KEY_DEPARTURE")
            )
            flightStatusSectionFactory.addComponentFactory(
                FlightStatusSegmentComponent(model = model.arrivalAirport, key = "KEY_ARRIVAL")
            )
            flightStatusSectionFactory.addComponentFactory(
                FlightStatusDurationComponent(model = model.additionalFlightInfo)
            )
        }

        // The link fills FALLBACK_URL's %s with the carrier code followed directly by the flight
        // number, so carrier "XY" and flight "1234" give the query "XY1234".
        FlightStatusDto(
            flightStatusSectionFactory.create(),
            Uri.parse(String.format(FALLBACK_URL, carrierCode + flightNumber))
        )
    }

    companion object {
        private const val FALLBACK_URL = "https://www.google.com/search?q=%s"
        @Volatile
        private var INSTANCE: FlightStatusUseCase? = null

        /**
         * Double-checked locking on the volatile INSTANCE means only one use case is created even
         * if threads race on the first call.
         */
        fun getInstance(): FlightStatusUseCase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: FlightStatusUseCaseImpl(TripModeFlightStatusRepositoryFactory.create())
                    .also { INSTANCE = it }
            }
        }
    }
}
