/*
 * Base fragment that handles the status bar color and bottom bar visibility. When the view is
 * created, it records the theme's status bar color and, if the host activity is a BottomBarHost,
 * sets up a SteadyBottomBarHandler driven by shouldShowBottomBar(). On each resume it applies the
 * custom color with dark icons if one is set, and otherwise the recorded default with light icons.
 * It also carries a New Relic trace field.
 */
package com.ixnerex.whitelabel.commons.domain

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixnerex.whitelabel.commons.ui.bottombar.BottomBarHandler
import com.ixnerex.whitelabel.commons.ui.bottombar.BottomBarHost
import com.ixnerex.whitelabel.commons.ui.bottombar.SteadyBottomBarHandler
import com.ixnerex.whitelabel.utils.ui.StatusBarUtil
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.tracing.Trace

abstract class AbstractFragment : Fragment(), TraceFieldInterface {

    /**
     * Exposed as a plain Java field and filled through _nr_setTrace for New Relic's trace
     * interface.
     */
    @JvmField
    var _nr_trace: Trace? = null

    protected var bottomBarHandler: BottomBarHandler? = null

    @ColorInt
    private var customFragmentColor: Int? = null

    @ColorInt
    private var statusBarDefaultColor: Int? = 0

    @ColorInt
    protected fun getCustomFragmentColor(): Int? = customFragmentColor

    /**
     * The color is applied at the next onResume; null falls back to the theme default.
     */
    fun setCustomFragmentColor(@ColorInt customFragmentColor: Int?) {
        this.customFragmentColor = customFragmentColor
    }

    open fun shouldShowBottomBar() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val typedValue = TypedValue()
        if (context?.theme?.resolveAttribute(
                android.R.attr.statusBarColor,
                typedValue,
                true
            ) == true
        ) {
            // When the attribute resolves to a color resource, resourceId is nonzero and the color
            // is read from it; otherwise the window's current status bar color is used.
            statusBarDefaultColor = if (typedValue.resourceId != 0) {
                ContextCompat.getColor(requireContext(), typedValue.resourceId)
            } else {
                requireActivity().window?.statusBarColor
            }
        }
        (activity as? BottomBarHost)?.let { bottomBarHost ->
            SteadyBottomBarHandler(shouldShowBottomBar(), bottomBarHost, viewLifecycleOwner)
        }
    }

    override fun onResume() {
        customFragmentColor?.let { color ->
            StatusBarUtil.setStatusBarColor(
                activity = requireActivity(),
                isIconsDarkerMode = true,
                color = color
            )
        } ?: run {
            statusBarDefaultColor?.let { color ->
                StatusBarUtil.setStatusBarColor(
                    activity = requireActivity(),
                    isIconsDarkerMode = false,
                    color = color
                )
            }
        }
        super.onResume()
    }

    override fun _nr_setTrace(trace: Trace?) {
        try {
            _nr_trace = trace
        } catch (_: Exception) {
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
