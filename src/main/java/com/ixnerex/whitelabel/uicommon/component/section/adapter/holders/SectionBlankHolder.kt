/*
 * Binds a section in the blank item layout. After the base bind sets up the nested list and
 * visibility, it fills the title, subtitle, image, driver and refresh status, showing each only
 * when it is non-null. It then hides the header if four of these are gone, picks the root's
 * visibility from api_call actions, and runs the actions through the invoker.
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
import com.ixnerex.whitelabel.uicommon.databinding.DespegarSectionBlankItemBinding

class SectionBlankHolder(
    parent: ViewGroup
) : SectionBaseHolder<DespegarSectionBlankItemBinding>(parent, DespegarSectionBlankItemBinding::inflate) {

    override val sectionHeader: View
        get() = binding.sectionHeader

    override val sectionContainer: RecyclerView
        get() = binding.sectionContainer

    override fun bind(
        item: DespegarSection,
        invoker: CommandInvoker
    ) {
        // Must run first, because the header and root visibility it sets are partly overridden
        // below.
        super.bind(item, invoker)
        binding.run {
            // Every field hides its view on null, so a recycled holder never keeps a previous
            // section's value.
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
            // Only ever hides: if any of these four is visible, the header keeps what the base
            // set, which may already be GONE; the driver is not checked.
            if (
                sectionImage.isGone &&
                sectionSubtitle.isGone &&
                sectionTitle.isGone &&
                refreshStatus.isGone
            ) {
                sectionHeader.isVisible = false
            }
            val actions = item.actions
            val showSection = actions?.any { it.actionType == ACTION_API_CALL } ?: false
            // Replaces the base's root visibility. With an api_call action and null containers the
            // root is GONE; with no such action it is VISIBLE, even if the base hid it.
            root.isVisible = if (showSection) {
                item.containers != null
            } else {
                true
            }
            // Actions are executed on every bind, including rebinds of the same section.
            item.actions?.let {
                invoker.execute(it)
            }
        }
    }

    companion object {

        private const val ACTION_API_CALL = "api_call"
    }
}
