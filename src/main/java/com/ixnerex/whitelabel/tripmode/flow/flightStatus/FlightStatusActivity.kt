package com.ixnerex.whitelabel.tripmode.flow.flightStatus

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Hosts [FlightStatusBottomSheet] for `…/app/flightStatus?flightNumber&carrierCode&date`; the sheet
 * finishes this activity when it is dismissed. A link missing a parameter gives a sheet without
 * arguments, which dismisses itself.
 */
class FlightStatusActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val uri = intent.data
            val flightNumber = uri?.getQueryParameter(FLIGHT_NUMBER)
            val carrierCode = uri?.getQueryParameter(CARRIER_CODE)
            val date = uri?.getQueryParameter(DATE)
            val sheet = if (flightNumber != null && carrierCode != null && date != null) {
                FlightStatusBottomSheet.newInstance(flightNumber, carrierCode, date)
            } else {
                FlightStatusBottomSheet()
            }
            sheet.show(supportFragmentManager, TAG)
        }
    }

    companion object {
        private const val TAG = "FlightStatusBottomSheet"
        private const val FLIGHT_NUMBER = "flightNumber"
        private const val CARRIER_CODE = "carrierCode"
        private const val DATE = "date"

        fun getIntent(context: Context, uri: Uri): Intent =
            Intent(context, FlightStatusActivity::class.java).setData(uri)
    }
}
