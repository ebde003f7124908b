/*
 * Hosts the home screen in a Compose view built from the fragment's arguments. The URI and
 * optional web view id are read when the content is composed. A missing URI shows no content and
 * reports a trace event instead. One command manager and its invoker are created lazily and passed
 * to the screen. On stop, a home data reload is launched.
 */
package com.ixnerex.whitelabel.home.newHome.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.AbstractFragment
import com.ixnerex.whitelabel.home.newHome.tracker.HomeTraceTracker
import com.ixnerex.whitelabel.services.uri.handler.FragmentArgumentCreator
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.utils.ui.StatusBarUtil
import kotlinx.coroutines.launch

class HomeFragment : AbstractFragment() {

    /**
     * Lazy because requireContext only works once the fragment is attached, so creation waits
     * until the composition first uses it.
     */
    private val commandManager: BaseCommandManager by lazy {
        BaseCommandManager(requireContext())
    }

    private val commandInvoker: CommandInvoker by lazy { CommandInvoker(commandManager) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val uri: Uri? = arguments?.getParcelable(FragmentArgumentCreator.URI)
                uri?.let {
                    // The status bar callback always records the color, but only repaints the
                    // system bar while the fragment is visible.
                    HomeScreen(requireActivity(), uri = uri, webViewId = arguments?.getString(FragmentArgumentCreator.WEB_VIEW_ID), commandInvoker = commandInvoker, commandManager = commandManager,
                        statusBarColor = { color ->
                            setCustomFragmentColor(color)
                            if (isVisible) {
                                StatusBarUtil.setStatusBarColor(
                                    requireActivity(),
                                    true,
                                    color
                                )
                            }
                        })
                } ?: HomeTraceTracker.trackNoFoundUrlForNativeHome()
            }
        }
    }

    override fun onStop() {
        // lifecycleScope is cancelled only on destroy, so this reload can keep running after the
        // fragment stops.
        lifecycleScope.launch {
            val homeManager =
                AbstractApplication.instance.applicationServices.homeManager
            homeManager.reloadData(lifecycleScope)
        }
        super.onStop()
    }
}
