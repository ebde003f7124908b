package com.ixnerex.whitelabel.tripmode.flow

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixnerex.whitelabel.commons.domain.AbstractFragment
import com.ixnerex.whitelabel.services.uri.handler.FragmentArgumentCreator
import com.ixnerex.whitelabel.tripmode.actions.bottomsheet.TripModeBottomSheetCommandFactory
import com.ixnerex.whitelabel.tripmode.databinding.FragmentTripModeBinding
import com.ixnerex.whitelabel.tripmode.flow.collapseToolbar.CollapseToolbarController
import com.ixnerex.whitelabel.tripmode.flow.commandManager.TripModeCommandManager
import com.ixnerex.whitelabel.tripmode.flow.handlerDeeplink.TripModeUriResolverFactory
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.BodyViewDelegate
import com.ixnerex.whitelabel.tripmode.flow.homeDelegates.HeaderViewDelegate
import com.ixnerex.whitelabel.tripmode.flow.usecase.FlightInfoUseCaseImpl
import com.ixnerex.whitelabel.tripmode.flow.usecase.TripModeUseCaseImpl
import com.ixnerex.whitelabel.tripmode.flow.viewmodel.TripModeHomeViewModel
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResponseListener
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import kotlinx.coroutines.launch

/**
 * Trip-mode home: the stored model first, then the fresh one with the flight header section; pull to
 * refresh fetches it again; API-call actions replace or remove body sections.
 */
class TripModeFragment : AbstractFragment() {

    /**
     * Set in onCreateView. Reading it before then throws.
     */
    lateinit var binding: FragmentTripModeBinding
        private set

    var headerDelegate: HeaderViewDelegate? = null
        private set

    private var bodyDelegate: BodyViewDelegate? = null

    /**
     * Ignores modelClass and always builds the home view model from the application-wide use
     * cases, hence the unchecked cast.
     */
    private val viewModel: TripModeHomeViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = TripModeHomeViewModel(
                TripModeUseCaseImpl.getInstance(requireContext().applicationContext),
                FlightInfoUseCaseImpl.getInstance(requireContext().applicationContext)
            ) as T
        }
    }

    /**
     * Lazy so that requireContext runs after attach. API-call responses are dropped while
     * bodyDelegate is null.
     */
    private val commandManager: TripModeCommandManager by lazy {
        TripModeCommandManager(requireContext(), lifecycleScope, object : ApiCallResponseListener {
            override fun onResponse(response: ApiResponseContent) {
                bodyDelegate?.handlerResponseApiCommand(response)
            }
        })
    }

    private val commandInvoker: CommandInvoker by lazy { CommandInvoker(commandManager) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTripModeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerDelegate = HeaderViewDelegate(binding, CollapseToolbarController(requireActivity()), requireActivity(), commandInvoker)
        bodyDelegate = BodyViewDelegate(binding, commandInvoker)
        // The spinner stays on until the next model reaches onModelReceived.
        binding.swipeToRefresh.setOnRefreshListener { viewModel.updateDto() }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected in the view's lifecycle scope, so collection stops when the view is
            // destroyed.
            viewModel.state.collect(TripModeEventCollector(this@TripModeFragment))
        }
        // Only on first creation, so recreating the view does not fetch again.
        if (savedInstanceState == null) viewModel.loadDto()
        // A link with a flight (the flight notification's) opens that flight's status over the trip.
        val uri = arguments?.let { BundleCompat.getParcelable(it, FragmentArgumentCreator.URI, Uri::class.java) }
        // Also only on first creation, so a recreated fragment does not reopen the flight screen.
        if (savedInstanceState == null && uri != null) {
            TripModeUriResolverFactory(requireContext()).getUriResolver(uri)?.let { startActivity(it.createIntent(uri, requireContext())) }
        }
    }

    fun onModelReceived(model: TmHomeDto) {
        // Ends the pull-to-refresh spinner for both the first load and refreshes.
        binding.swipeToRefresh.isRefreshing = false
        // Its "bottomsheet" actions open the model's screens, as home registers its own once loaded.
        commandManager.addCommandFactory(TripModeBottomSheetCommandFactory(requireActivity(), model.screens))
        headerDelegate?.inflate(model)
        bodyDelegate?.inflate(model)
    }

    /**
     * Trip mode hides the app's bottom bar.
     */
    override fun shouldShowBottomBar() = false
}
