/*
 * Binds a section in the card item layout, with the same steps as the blank holder. The base bind
 * runs first to set up the nested list and visibility. Then each optional field is shown with its
 * value or hidden when null, and the header is hidden when image, subtitle, title and refresh
 * status are all gone. Finally the root's visibility is set by whether any action is an api_call,
 * and the actions are handed to the invoker.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.holders

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.databinding.DespegarSectionCardItemBinding

class SectionCardHolder(
    parent: ViewGroup
) : SectionBaseHolder<DespegarSectionCardItemBinding>(parent, DespegarSectionCardItemBinding::inflate) {

    override val sectionHeader: View
        get() = binding.sectionHeader

    override val sectionContainer: RecyclerView
        get() = binding.sectionContainer

    override fun bind(
        item: DespegarSection,
        invoker: CommandInvoker
    ) {
        // Called before the field updates so that the header and root settings below win over the
        // base's.
        super.bind(item, invoker)
        binding.run {
            item.title?.let {
                sectionTitle.text = it
                sectionTitle.isVisible = true
            } ?: let {
                sectionTitle.isVisible = false
            }
            item.subtitle?.let {
                sectionSubtitle.text = it
                sectionSubtitle.isVisible = true
            } ?: let {
                sectionSubtitle.isVisible = false
            }
            item.img?.let {
                sectionImage.loadImage(it)
                sectionImage.isVisible = true
            } ?: let {
                sectionImage.isVisible = false
            }
            // The driver's icon, text and style all come from one model, and the type is mapped
            // through DriverType.fromType.
            item.driverModel?.let {
                sectionDriver.setIconUrl(it.img)
                sectionDriver.setText(it.text)
                sectionDriver.setStyle(DriverType.fromType(it.type))
                sectionDriver.isVisible = true
            } ?: let {
                sectionDriver.isVisible = false
            }
            item.refreshStatus?.let {
                refreshStatus.text = it
                refreshStatus.isVisible = true
            } ?: let {
                refreshStatus.isVisible = false
            }
            if (
                sectionImage.isGone &&
                sectionSubtitle.isGone &&
                sectionTitle.isGone &&
                refreshStatus.isGone
            ) {
                sectionHeader.isVisible = false
            }
            val actions = item.actions
            // Null actions or an empty list give false, and so does a list with no api_call type.
            val showSection = actions?.any { it.actionType == ACTION_API_CALL } ?: false
            // For example, an api_call section whose containers are still null is GONE, and it
            // becomes visible once a bind has containers; other sections are always VISIBLE here.
            root.isVisible = if (showSection) {
                item.containers != null
            } else {
                true
            }
            // Runs the actions after the views are set, and again on each later bind of this
            // holder.
            item.actions?.let {
                invoker.execute(it)
            }
        }
    }

    companion object {

        private const val ACTION_API_CALL = "api_call"
    }
}
