/*
 * Shows a web page in a bottom sheet, with the page address and a data string passed in as
 * fragment arguments. When the view is set up, the page's JavaScript messages are routed to named
 * command handlers, the data is handed to the web view client, and loading starts. While the page
 * loads, a progress bar is shown. Closing the sheet in any way also finishes the host activity.
 */
package com.ixnerex.whitelabel.pocBottomSheetWeb

import android.content.DialogInterface
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.os.bundleOf
import com.ixnerex.whitelabel.databinding.FragmentBottomSheetWebBinding
import com.ixnerex.whitelabel.pocBottomSheetWeb.customAction.AutoCloseCommandFactory
import com.ixnerex.whitelabel.pocBottomSheetWeb.weview.BottomSheetWebViewClient
import com.ixnerex.whitelabel.pocBottomSheetWeb.weview.deafultCommans.AppRankingJavascriptCommand
import com.ixnerex.whitelabel.pocBottomSheetWeb.weview.deafultCommans.LocalWebJsCommand
import com.ixnerex.whitelabel.pocBottomSheetWeb.weview.javaScriptCommand.JavascriptCommand
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.bottomsheet.BaseWlBottomSheet

class BottomSheetWebFragment : BaseWlBottomSheet<FragmentBottomSheetWebBinding>() {

    companion object {
        private const val URL = "url"
        private const val DATA = "data"

        fun newInstance(
            url: String?,
            data: String?,
        ): BottomSheetWebFragment {
            val fragment = BottomSheetWebFragment()
            // Both values may be null; reading a null or absent entry back with getString returns
            // null.
            fragment.arguments = bundleOf(
                URL to url,
                DATA to data,
            )
            return fragment
        }
    }

    /**
     * This is built lazily because requireContext only works once the fragment is attached. It is
     * first used while building jsCommandMap in innerInitView.
     */
    private val commandInvoker by lazy {
        val manager = BaseCommandManager(requireContext())
        // A "dismiss_view" action run through this invoker calls dismiss, which in turn finishes
        // the activity through onDismiss.
        manager.addCommandFactory(AutoCloseCommandFactory(::dismiss))
        CommandInvoker(manager)
    }

    /**
     * Each key is the name a page message must carry for its command to run.
     */
    private val jsCommandMap: Map<String, JavascriptCommand> by lazy {
        mutableMapOf(
            "webview.localWeb" to LocalWebJsCommand(commandInvoker),
            "webview.thanks" to AppRankingJavascriptCommand(requireContext())
        )
    }

    override fun innerInitView() {
        val webview = binding.webview

        with(webview) {
            // If no data argument was given, the client receives the four-letter string "null",
            // not an empty string.
            val client = BottomSheetWebViewClient(arguments?.getString(DATA) ?: "null")
            // The commands are wired to this web view before the client is attached and before any
            // page loads.
            client.configureCommands(jsCommandMap, this)

            webViewClient = client

            settings.javaScriptEnabled = true

            webChromeClient = createWebChromeClient()

            // The page loads only when a url argument exists; otherwise the web view stays empty.
            arguments?.let { arguments ->
                arguments.getString(URL)?.let { url -> loadContent(url) }
            }
        }
    }

    /**
     * Create WebChromeClient
     */
    private fun createWebChromeClient() = object : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // For example, at 40 the bar is visible, and at 100 it is hidden.
            binding.progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
        }
    }

    private fun loadContent(url: String) {
        binding.webview.loadUrl(url)
    }

    override fun getViewBinding(): FragmentBottomSheetWebBinding {
        return FragmentBottomSheetWebBinding.inflate(layoutInflater)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after any dismissal, such as back, swipe or the dismiss_view command, and it
        // closes the whole hosting screen.
        activity?.finish()
    }

}
