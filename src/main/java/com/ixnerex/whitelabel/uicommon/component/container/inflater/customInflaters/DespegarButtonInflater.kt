/*
 * Builds a full-width button in code rather than from a layout. It is labelled with the
 * component's text and runs the component's actions on tap. Its top and bottom margins are fixed
 * values passed through this class's density conversion. Its layout params are LinearLayout
 * params, so they suit a LinearLayout parent.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.UiEvaButton
import com.ixnerex.whitelabel.uicommon.component.container.inflater.ComponentInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

class DespegarButtonInflater(
    private val context: Context,
    private val invoker: CommandInvoker
) : ComponentInflater {

    override fun canInflate(componentType: String): Boolean {
        return componentType == COMPONENT_TYPE
    }

    override fun inflateModel(component: DespegarComponent): View {
        val button = UiEvaButton(context).apply {
            setText(component.text)
            setOnClickListener { invoker.execute(component.actions) }
            // The width fills the parent and the height wraps the content. The margins live in the
            // layout params, so padding set later by the container does not change them.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                // At 160 dpi the ratio is 1, so the margins stay 356 and 52. At 120 dpi they
                // become 474 and 69 after truncation.
                setMargins(
                    0,
                    convertPixelsToDp(356),
                    0,
                    convertPixelsToDp(52),

                )
            }
        }
        return button
    }

    companion object {
        private const val COMPONENT_TYPE = "button"
    }

    /**
     * Divides by the density ratio: at 480 dpi, 356 becomes 356 / 3 = 118 and 52 becomes 17; at
     * 120 dpi the ratio is 0.75. Unlike the container's conversion, there is no factor of 4.
     */
    private fun convertPixelsToDp(px: Int): Int {
        val densityDpi = context.resources.displayMetrics.densityDpi
        return (px / (densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())).toInt()
    }
}
