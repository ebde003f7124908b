/*
 * Picks a view builder for a component by its type string, then applies the component's top and
 * bottom padding to the built view. A fixed list of type-specific inflaters is asked in list order
 * through canInflate. Each inflater gets the same context and invoker. The first inflater that
 * accepts the type builds the view. A null type, no accepting inflater, or a null view from that
 * inflater each give null here. canInflate only reports that some inflater accepts the type, so
 * inflateModel can still return null afterwards.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.AppVersionViewInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.BannerInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.DespegarButtonInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.DespegarCompositeInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.DespegarLinkInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.LogoutButtonInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.TextInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.WarningInflater
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.CountrySelectorInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Padding
import com.ixnerex.whitelabel.uicommon.component.godcomponent.PaddingType

class DespegarComponentInflater(context: Context, invoker: CommandInvoker) : ComponentInflater {

    /**
     * List order decides which inflater is used when more than one accepts a type, because
     * inflateModel takes the first match.
     */
    private val inflaters: List<ComponentInflater> = listOf(
        LogoutButtonInflater(context, invoker),
        AppVersionViewInflater(context, invoker),
        CountrySelectorInflater(context, invoker),
        DespegarButtonInflater(context, invoker),
        DespegarCompositeInflater(context, invoker),
        DespegarLinkInflater(context, invoker),
        WarningInflater(context, invoker),
        TextInflater(context, invoker),
        BannerInflater(context, invoker)
    )

    override fun canInflate(componentType: String): Boolean {
        return inflaters.any { inflater ->
            inflater.canInflate(componentType)
        }
    }

    override fun inflateModel(component: DespegarComponent): View? {
        val componentType = component.type

        // A component without a type cannot be matched, so it yields no view and never reaches the
        // inflaters.
        componentType ?: return null

        val customInflater: ComponentInflater = inflaters.firstOrNull { inflater ->
            inflater.canInflate(componentType)
        } ?: return null

        val view: View = customInflater.inflateModel(component) ?: return null

        val padding: List<Padding>? = component.padding

        // With null or empty padding, the view keeps the padding its inflater gave it. When
        // padding is applied, left and right are set to 0, and a missing top or bottom entry also
        // gives 0. If one type appears more than once, the first entry is used.
        if (!padding.isNullOrEmpty()) {
            val topPadding: Padding? = padding.firstOrNull { it.type == PaddingType.TOP }
            val bottomPadding: Padding? = padding.firstOrNull { it.type == PaddingType.BOTTOM }

            view.setPadding(
                0,
                convertPixelsToDp(view.context, topPadding?.length ?: 0),
                0,
                convertPixelsToDp(view.context, bottomPadding?.length ?: 0)
            )
        }

        return view
    }
    /**
     * The density ratio keeps its fraction, so 420 dpi gives 2.625 and 120 dpi gives 0.75. For
     * example, 12 at 480 dpi gives 12 * 4 / 3 = 16.
     */
    private fun convertPixelsToDp(context: Context, px: Int): Int {
        val densityDpi = context.resources.displayMetrics.densityDpi
        // px * 4 is computed as an Int before the Float division, and the result is truncated
        // toward zero: at 160 dpi the ratio is 1, so 10 becomes 40.
        return (px * 4 / (densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())).toInt()
    }
}
