/*
 * Hosts the boarding pass screen as a Compose view and wires a connectivity check into its view
 * model. onCreateView ties the connection check to the view lifecycle, builds the view model, and
 * sets Compose content that creates the nav controller. A back press first tries to pop the
 * Compose back stack. If nothing pops, the activity finishes. The back callback is added in
 * onResume and removed in onPause, so it is only active while the fragment is resumed.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.AbstractFragment
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.connectivity.BoardingPassConnectionCheck
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.connectivity.BoardingPassConnectionCheckImpl
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel.BoardingPassViewModel
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel.BoardingPassViewModelFactory
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController

class BoardingPassFragment : AbstractFragment() {

    /**
     * This is set during composition in onCreateView, and handleFragmentBackPressed needs it to be
     * assigned before it runs.
     */
    private lateinit var navController: NavHostController

    private val navigator: Navigator =
        AbstractApplication.getInstance().applicationServices.navigator

    private var backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (handleFragmentBackPressed().not()) {
                activity?.let {
                    // When this activity is the task root, finishing it would leave no screen
                    // behind, so the home intent is started first.
                    if (it.isTaskRoot) {
                        requireContext().startActivity(navigator.getHomeIntent(requireContext()))
                    }
                    it.finish()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The check's network callback is registered from this view's start to its stop, so it
        // follows connectivity changes.
        val connectionCheck: BoardingPassConnectionCheck = BoardingPassConnectionCheckImpl(context = requireContext())
            .also { viewLifecycleOwner.lifecycle.addObserver(it) }
        // The factory captures this connection check, so the view model receives the same instance
        // that the lifecycle observer keeps updated.
        val viewModel by viewModels<BoardingPassViewModel>(
            factoryProducer = {
                BoardingPassViewModelFactory(connectionCheck = connectionCheck)
            }
        )
        return ComposeView(requireContext()).apply {
            setContent {
                navController = rememberNavController()
                BoardingPassView(
                    navController = navController,
                    viewModel = viewModel,
                    backPressedCallback = backPressedCallback,
                )
            }
        }
    }

    /**
     * This returns true when a destination was popped. False means the nav stack had nothing to go
     * back to.
     */
    fun handleFragmentBackPressed(): Boolean =
        if (navController is NavHostController) {
            NavigationController.popBackStack(navController)
        } else {
            navController.popBackStack()
        }

    override fun onPause() {
        backPressedCallback.remove()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        activity?.apply {
            onBackPressedDispatcher?.addCallback(
                this@BoardingPassFragment,
                backPressedCallback
            )
        }
    }
}
