/*
 * Binds a section item into the third highlight layout. Each H3 style sets the title text color as
 * well as the section and header backgrounds. The title and image are shown only when present. A
 * non-null containers list gets a fresh adapter sharing the same invoker. The api_call rule
 * decides the row's visibility, and any actions are sent to the invoker. Unlike the other two
 * holders, the base bind runs last rather than first.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.holders

import android.graphics.Color
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.section.adapter.container.DespegarContainerAdapter
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle
import com.ixnerex.whitelabel.uicommon.databinding.DespegarSectionH3ItemBinding

class SectionHighLight3Holder(parent: ViewGroup) :
    SectionBaseHolder<DespegarSectionH3ItemBinding>(parent, DespegarSectionH3ItemBinding::inflate) {

    override val sectionHeader: View
        get() = binding.sectionHeader

    override val sectionContainer: RecyclerView
        get() = binding.sectionContainer

    /**
     * Nothing here reads state set by the base class, since super.bind is called only at the end.
     * Whatever the base bind does to the header, container or root therefore comes after all of
     * the changes below.
     */
    override fun bind(item: DespegarSection, invoker: CommandInvoker) {
        // Default gives the title the neutral 800 color. Selected and benefit both make it white
        // over their own background drawables.
        when (item.style) {
            SectionStyle.H3_DEFAULT -> {
                binding.sectionTitle.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.neutrals_neutral_800
                    )
                )
                binding.sectionView.setBackgroundResource(R.drawable.section_h3_default_background)
                binding.sectionHeader.setBackgroundResource(R.drawable.section_header_h3_default_background)
            }
            SectionStyle.H3_SELECTED -> {
                binding.sectionTitle.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        android.R.color.white
                    )
                )
                binding.sectionView.setBackgroundResource(R.drawable.section_h3_selected_background)
                binding.sectionHeader.setBackgroundResource(R.drawable.section_header_h3_selected_background)
            }
            SectionStyle.H3_BENEFIT -> {
                binding.sectionTitle.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        android.R.color.white
                    )
                )
                binding.sectionView.setBackgroundResource(R.drawable.section_h3_benefit_background)
                binding.sectionHeader.setBackgroundResource(R.drawable.section_header_h3_benefit_background)
            }
            else -> {
                // Styles outside the three H3 cases, null included, only get a transparent section
                // background.
                binding.sectionView.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        // There is no subtitle handling in this layout. Only the title and image depend on the
        // item.
        item.title?.let {
            binding.sectionTitle.text = it
            binding.sectionTitle.visibility = VISIBLE
        } ?: run {
            binding.sectionTitle.visibility = GONE
        }

        item.img?.let {
            binding.sectionImage.loadImage(it)
            binding.sectionImage.visibility = VISIBLE
        } ?: run {
            binding.sectionImage.visibility = GONE
        }


        // A new adapter holding the containers list and the invoker is built on every bind where
        // containers is non-null.
        item.containers?.let {
            binding.sectionContainer.adapter = DespegarContainerAdapter(it, invoker)
        }

        // Hidden when an api_call action is present and there are no containers
        binding.root.visibility =
            if (item.actions?.any { it.actionType == "api_call" } == true && item.containers == null) {
                // Example: a section with an api_call action and no containers is hidden even
                // though its title and image were just filled in above.
                GONE
            } else {
                VISIBLE
            }

        // The actions run on each bind, before the base bind, so the invoker sees them before
        // super.bind has touched the row.
        item.actions?.let {
            invoker.execute(it)
        }
        // Kept as the last step, so the base behavior is applied after styling, containers,
        // visibility and actions.
        super.bind(item, invoker)
    }

}
