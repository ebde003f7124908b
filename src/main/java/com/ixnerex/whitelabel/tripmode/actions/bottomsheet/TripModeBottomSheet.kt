/*
 * Shows one screen as a bottom sheet, picked by name from a list of screens passed in its
 * arguments. newInstance stores the name and the list as a JSON string, and innerInitView decodes
 * the list, finds the screen, fills the sections list and runs the screen's actions. API responses
 * return through the command manager's listener to handlerResponseApiCommand, which swaps in a new
 * screen or an error fallback. When no screen can be found, the sheet traces the missing name and
 * dismisses itself.
 */
package com.ixnerex.whitelabel.tripmode.actions.bottomsheet

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope

import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model.ApiTripModeResponse
import com.ixnerex.whitelabel.tripmode.flow.commandManager.TripModeCommandManager
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResponseListener
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.bottomsheet.BaseWlBottomSheet
import com.ixnerex.whitelabel.uicommon.component.section.adapter.DespegarSectionAdapter
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen
import com.ixnerex.whitelabel.uicommon.databinding.DespegarBottomSheetBinding
import com.google.gson.reflect.TypeToken

internal class TripModeBottomSheet : BaseWlBottomSheet<DespegarBottomSheetBinding>() {

    companion object {
        private const val SCREEN_LIST = "screen_list"
        private const val DATA_KEY = "view_reference"
        private const val ERROR :String = "-ERROR"

        /**
         * The list is turned into JSON because the bundle holds only strings here; innerInitView
         * parses it back with the same Gson instance.
         */
        fun newInstance(viewReference: String, contextScreenList: List<DespegarScreen>): TripModeBottomSheet {
            val tripModeBottomSheet = TripModeBottomSheet()
            val contextScreenListString = GsonParser.gson.toJson(contextScreenList)
            tripModeBottomSheet.arguments = bundleOf(DATA_KEY to viewReference, SCREEN_LIST to contextScreenListString)
            return tripModeBottomSheet
        }
    }

    private var contentView: DespegarScreen? = null
    private var viewReferenceName: String? = null
    private var despegarViewContext: List<DespegarScreen>? = null
    /**
     * Lazy, so requireContext is only reached once the view is being set up; the anonymous
     * listener sends every API response to handlerResponseApiCommand.
     */
    private val commandManager: TripModeCommandManager by lazy {
        TripModeCommandManager(requireContext(), lifecycleScope, object : ApiCallResponseListener {
            override fun onResponse(response: ApiResponseContent) = handlerResponseApiCommand(response)
        })
    }
    /**
     * Built lazily on first use, wrapping the same commandManager that receives the factory in
     * innerInitView.
     */
    private val commandInvoker: CommandInvoker by lazy {
        CommandInvoker(commandManager)
    }

    override fun getViewBinding() = DespegarBottomSheetBinding.inflate(layoutInflater)

    override fun innerInitView() {
        viewReferenceName = arguments?.getString(DATA_KEY)
        arguments?.let {
            it.getString(SCREEN_LIST)?.let { screenList ->
                val itemType = object : TypeToken<List<DespegarScreen>>() {}.type
                despegarViewContext = GsonParser.gson.fromJson(screenList, itemType)
            }
        }
        // First screen whose name equals the reference wins; null if the list or the reference is
        // missing or nothing matches.
        contentView = despegarViewContext?.firstOrNull { dSection -> dSection.name == viewReferenceName }
        binding.let {
            contentView?.let { screen ->
                commandManager.addCommandFactory(TripModeBottomSheetCommandFactory(requireActivity(), despegarViewContext))
                screen.sections?.let { sections ->
                    it.sectionsContainer.adapter = DespegarSectionAdapter(sections, commandInvoker)
                }
                commandInvoker.execute(screen.actions)
            }
                ?: TripModeTraceTracker.nullScreenShow(viewReferenceName).also {
                    dismiss()
                }
        }
    }

    /**
     * Only NearCity responses change the sheet; any other type is logged as a warning and ignored.
     */
    internal fun handlerResponseApiCommand(response: ApiResponseContent) {
        when (response) {
            is ApiTripModeResponse.NearCity -> {
                updateSection(response.data)
            }
            else -> Log.logWarningException("handlerResponseApiCommand :: response not recognized")
        }
    }

    /**
     * A null screen falls back to the one named contentView's name plus "-ERROR", e.g. "hotels"
     * becomes "hotels-ERROR"; with no contentView the string concatenation yields "null-ERROR".
     */
    private fun updateSection(response: DespegarScreen?) {
        (
                response ?: despegarViewContext?.firstOrNull { dSection ->
                    dSection.name == contentView?.name + ERROR
                }
                )?.run {
                sections?.let {
                    binding.sectionsContainer.adapter = DespegarSectionAdapter(it, commandInvoker)
                }
                commandInvoker.execute(actions)
            } ?: TripModeTraceTracker.nullScreenShow(contentView?.name + ERROR).also {
            dismiss()
        }
    }
}
