/*
 * Base holder for one section in a list. Its bind passes the section's containers to a nested
 * RecyclerView through a DespegarContainerAdapter. It then sets the header and root visibility
 * from SectionCheckVisibility, and gives the root a 24 dp bottom margin when containers are shown.
 * Subclasses supply the header and nested list views; the shown ones call this bind before filling
 * their own fields.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.holders

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.container.DespegarContainerAdapter
import com.ixnerex.whitelabel.uicommon.component.section.checker.SectionCheckVisibility
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

abstract class SectionBaseHolder<VB : ViewBinding>(
    parent: ViewGroup,
    factory: (LayoutInflater, ViewGroup, Boolean) -> VB
) : BaseViewHolder<DespegarSection, VB>(parent, factory) {

    /**
     * Gets a new adapter on each bind that has containers, and has its adapter cleared when
     * containers are null.
     */
    abstract val sectionContainer: RecyclerView

    abstract val sectionHeader: View
    override fun bind(
        item: DespegarSection,
        invoker: CommandInvoker
    ) {
        // When containers is null, a recycled holder drops the previous section's containers and
        // shows its header, as a new holder does; the subclasses set the root's visibility.
        item.containers?.run {
            // Building a new adapter on every bind keeps a recycled holder from listing the
            // previous section's containers.
            sectionContainer.adapter = DespegarContainerAdapter(this, invoker)
            val sectionShouldBeShown =
                SectionCheckVisibility.sectionTitleShouldBeShown(sectionHeader.context, this)
            val containerShouldBeShown =
                SectionCheckVisibility.containerShouldBeShown(sectionHeader.context, this)
            sectionHeader.visibility = if (sectionShouldBeShown) View.VISIBLE else View.GONE
            // GONE on the root takes the whole item out of the outer list's layout, not just the
            // nested list.
            binding.root.visibility = if (containerShouldBeShown) View.VISIBLE else View.GONE
            if (containerShouldBeShown) {
                // Assumes the root's layout params are MarginLayoutParams; reassigning them
                // requests a new layout, and the other three margins are reset to 0.
                val layoutParams = binding.root.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, 0, convertDpToPixels())
                binding.root.layoutParams = layoutParams
            }
        } ?: run {
            sectionContainer.adapter = null
            sectionHeader.visibility = View.VISIBLE
        }
    }

    /**
     * Converts 24 dp to pixels, e.g. 24 dp at density 2.0 gives 48 px, truncated toward zero.
     */
    private fun convertDpToPixels(): Int {
        // System display metrics give the device's density, not one overridden in an app context.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            PADDING_BOTTOM.toFloat(),
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    companion object {

        private const val PADDING_BOTTOM = 24
    }
}
