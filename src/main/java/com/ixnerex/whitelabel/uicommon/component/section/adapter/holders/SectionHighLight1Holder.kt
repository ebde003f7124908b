/*
 * Fills one row of the first highlight layout from a section item. The item's style picks the
 * background drawables. The title, subtitle and image are each shown or hidden depending on
 * whether they are null. The row's own visibility follows from its actions and containers. Any
 * actions are then passed to the invoker. The two overridden properties hand the header and the
 * container list to the base holder.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.holders

import android.graphics.Color
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle
import com.ixnerex.whitelabel.uicommon.databinding.DespegarSectionH1ItemBinding

class SectionHighLight1Holder(parent: ViewGroup) :
        SectionBaseHolder<DespegarSectionH1ItemBinding>(parent, DespegarSectionH1ItemBinding::inflate) {

    override val sectionHeader: View
        get() = binding.sectionHeader

    override val sectionContainer: RecyclerView
        get() = binding.sectionContainer

    /**
     * The base bind runs first, so every change below is laid over whatever the base class set up.
     */
    override fun bind(item: DespegarSection, invoker: CommandInvoker) {
        super.bind(item, invoker)
        when (item.style) {
            SectionStyle.H1_DEFAULT -> {
                binding.sectionView.setBackgroundResource(R.drawable.section_h1_default_background)
                binding.sectionHeader.setBackgroundResource(R.drawable.section_header_h1_default_background)
            }

            SectionStyle.H1_BENEFIT -> {
                binding.sectionView.setBackgroundResource(R.drawable.section_h1_benefit_background)
                binding.sectionHeader.setBackgroundResource(R.drawable.section_header_h1_benefit_background)
            }
            else -> {
                // Any style outside the two H1 cases, null included, ends here with a transparent
                // section background.
                binding.sectionView.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        // The let block ends in an assignment, so it yields Unit and run fires only for a null
        // title. An empty string is still made visible, as empty text.
        item.title?.let {
            binding.sectionTitle.text = it
            binding.sectionTitle.visibility = VISIBLE
        } ?: run {
            binding.sectionTitle.visibility = GONE
        }

        item.subtitle?.let {
            binding.sectionSubtitle.text = it
            binding.sectionSubtitle.visibility = VISIBLE
        } ?: run {
            binding.sectionSubtitle.visibility = GONE
        }

        item.img?.let {
            binding.sectionImage.loadImage(it)
            binding.sectionImage.visibility = VISIBLE
        } ?: run {
            binding.sectionImage.visibility = GONE
        }

        // Hidden when an api_call action is present and there are no containers
        binding.root.visibility =
                if (item.actions?.any { it.actionType == "api_call" } == true && item.containers == null) {
                    // Example: a single api_call action with containers null gives GONE. A null
                    // actions list turns the check into null == true, which is false, so the row
                    // stays VISIBLE. An empty but non-null containers list also stays VISIBLE.
                    GONE
                } else {
                    VISIBLE
                }

        // This runs on every call to bind, so rebinding the same item hands its action list to the
        // invoker again.
        item.actions?.let {
            invoker.execute(it)
        }
    }

}
