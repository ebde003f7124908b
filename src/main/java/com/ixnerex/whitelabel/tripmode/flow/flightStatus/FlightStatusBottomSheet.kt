/*
 * Shows a flight's status in a bottom sheet whose content comes from a FlightStatusViewModel.
 * newInstance stores carrier code, flight number and date in the arguments. innerInitView reads
 * them, starts collecting the view model's state and requests the status, closing the sheet if any
 * argument is absent. Each state replaces the list adapter with a single section, or, on a
 * connection error, opens a fallback URI and dismisses. Any dismissal also finishes the hosting
 * activity.
 */
package com.ixnerex.whitelabel.tripmode.flow.flightStatus

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.tripmode.flow.usecase.FlightStatusUseCaseImpl
import com.ixnerex.whitelabel.tripmode.flow.viewmodel.flightStatus.FlightStatusViewModel
import com.ixnerex.whitelabel.tripmode.flow.viewmodel.flightStatus.FlightStatusViewModelFactory
import com.ixnerex.whitelabel.tripmode.flow.viewmodel.flightStatus.FlightStatusViewState
import com.ixnerex.whitelabel.tripmode.tracker.TripModeFlightStatusTracker
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.bottomsheet.BaseWlBottomSheet
import com.ixnerex.whitelabel.uicommon.component.section.adapter.DespegarSectionAdapter
import com.ixnerex.whitelabel.uicommon.databinding.DespegarBottomSheetBinding
import kotlinx.coroutines.launch

class FlightStatusBottomSheet : BaseWlBottomSheet<DespegarBottomSheetBinding>() {

    /**
     * Assigned in innerInitView before observeViewState runs; reading a lateinit field before
     * assignment throws.
     */
    private lateinit var viewModel: FlightStatusViewModel

    private fun observeViewState() {

        // Collection runs in the fragment's lifecycleScope, so it is cancelled when the fragment
        // is destroyed.
        lifecycleScope.launch {
            viewModel.state.collect { state ->
                when (state) {
                    is FlightStatusViewState.Loading -> {
                        // Each state builds a new adapter holding one section, so the loading
                        // section is replaced outright once the flight info arrives.
                        binding.sectionsContainer.adapter = DespegarSectionAdapter(
                            mutableListOf(state.loadingSection),
                            commandInvoker,
                        )
                    }

                    is FlightStatusViewState.LoadFlightInfo -> {
                        // The arguments are read again here only for tracking; orEmpty turns a
                        // missing one into an empty string instead of null.
                        val carrierCode = arguments?.getString(CARRIER_CODE).orEmpty()
                        val flightNumber = arguments?.getString(FLIGHT_NUMBER).orEmpty()
                        val flightDate = arguments?.getString(FLIGHT_DATE).orEmpty()
                        
                        // Logged on every LoadFlightInfo emission, so repeated emissions log
                        // repeated show events.
                        TripModeFlightStatusTracker.logShow(carrierCode, flightNumber, flightDate)
                        
                        binding.sectionsContainer.adapter = DespegarSectionAdapter(
                            mutableListOf(state.section),
                            commandInvoker
                        )
                    }

                    is FlightStatusViewState.LoadConnectionErrorMessage -> {
                        // The navigator may return no intent, in which case nothing starts, but
                        // the sheet is still dismissed and onDismiss then finishes the activity.
                        val intent = AbstractApplication.instance.applicationServices.navigator.getIntent(requireContext(), state.fallbackUri)
                        intent?.let { startActivity(it) }
                        dismiss()
                    }
                }
            }

        }
    }

    override fun getViewBinding(): DespegarBottomSheetBinding {
        return DespegarBottomSheetBinding.inflate(layoutInflater)
    }

    /**
     * Lazy because requireContext throws until the fragment is attached; this plain
     * BaseCommandManager has no trip-mode factories added.
     */
    private val commandManager by lazy {
        BaseCommandManager(requireContext())
    }

    val commandInvoker: CommandInvoker by lazy {
        CommandInvoker(commandManager)
    }

    companion object {
        private const val CARRIER_CODE = "carrier_code"
        private const val FLIGHT_NUMBER = "flight_number"
        private const val FLIGHT_DATE = "flight_date"

        fun newInstance(
            flightNumber: String,
            carrierCode: String,
            flightDate: String,
        ): FlightStatusBottomSheet {
            return FlightStatusBottomSheet().apply {
                arguments = bundleOf(
                    CARRIER_CODE to carrierCode,
                    FLIGHT_NUMBER to flightNumber,
                    FLIGHT_DATE to flightDate,
                )
            }
        }
    }

    override fun innerInitView() {
        val factory = FlightStatusViewModelFactory(FlightStatusUseCaseImpl.getInstance())

        // Scoped to the activity rather than the fragment, so the view model and its state outlive
        // this sheet within the same activity.
        val viewModelProviders = ViewModelProvider(requireActivity(), factory)
        viewModel = viewModelProviders[FlightStatusViewModel::class.java]

        observeViewState()
        val flightNumber = arguments?.getString(FLIGHT_NUMBER)
        val carrierCode = arguments?.getString(CARRIER_CODE)
        val flightDate = arguments?.getString(FLIGHT_DATE)

        // If any argument is missing, no request is made, and dismissing here also finishes the
        // activity through onDismiss.
        if (flightNumber == null || carrierCode == null || flightDate == null) {
            dismiss()
            return
        }

        viewModel.getFlightStatus(flightNumber, carrierCode, flightDate)
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        // The host activity closes with the sheet whatever the cause: user dismissal, missing
        // arguments or a connection error.
        activity?.finish()
    }

}
