/*
 * Binds a section item into the second highlight layout, following the same steps in the same
 * order as the first highlight holder. The base bind comes first. Then the background is chosen
 * from the H2 styles. Title, subtitle and image are shown only when non-null. The row is hidden in
 * the api_call case. Finally the actions go to the invoker.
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
import com.ixnerex.whitelabel.uicommon.databinding.DespegarSectionH2ItemBinding

class SectionHighLight2Holder(parent: ViewGroup) :
        SectionBaseHolder<DespegarSectionH2ItemBinding>(parent, DespegarSectionH2ItemBinding::inflate) {

    override val sectionHeader: View
        get() = binding.sectionHeader

    override val sectionContainer: RecyclerView
        get() = binding.sectionContainer

    /**
     * Because super.bind runs before the styling, the background and visibility choices below win
     * over anything the base class sets on these views.
     */
    override fun bind(item: DespegarSection, invoker: CommandInvoker) {
        super.bind(item, invoker)
        when (item.style) {
            SectionStyle.H2_DEFAULT -> {
                binding.sectionView.setBackgroundResource(R.drawable.section_h2_background)
                binding.sectionHeader.setBackgroundResource(R.drawable.section_header_h2_background)
            }

            SectionStyle.H2_BENEFIT -> {
                binding.sectionView.setBackgroundResource(R.drawable.section_h2_background)
                binding.sectionHeader.setBackgroundResource(R.drawable.section_header_h2_background)
            }
            else -> {
                // Non-H2 styles, and a null style, only get a transparent section background here.
                binding.sectionView.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        item.title?.let {
            binding.sectionTitle.text = it
            binding.sectionTitle.visibility = VISIBLE
        } ?: run {
            binding.sectionTitle.visibility = GONE
        }

        // A null subtitle collapses the view with GONE, so it takes no space. A non-null value,
        // even empty, makes it VISIBLE.
        item.subtitle?.let {
            binding.sectionSubtitle.text = it
            binding.sectionSubtitle.visibility = VISIBLE
        } ?: run {
            binding.sectionSubtitle.visibility = GONE
        }

        // The image value goes straight to loadImage, and the image view is shown. It is hidden
        // only when img is null.
        item.img?.let {
            binding.sectionImage.loadImage(it)
            binding.sectionImage.visibility = VISIBLE
        } ?: run {
            binding.sectionImage.visibility = GONE
        }

        // Hidden when an api_call action is present and there are no containers
        binding.root.visibility =
                if (item.actions?.any { it.actionType == "api_call" } == true && item.containers == null) {
                    // For instance, actions containing any entry whose actionType is api_call,
                    // together with null containers, hide the whole row. Other action types never
                    // do.
                    GONE
                } else {
                    VISIBLE
                }

        // Execution is not guarded, so every bind of this holder passes the current action list to
        // the invoker.
        item.actions?.let {
            invoker.execute(it)
        }
    }

}
