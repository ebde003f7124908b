/*
 * Turns one DespegarSection into a bound section view. The style picks the card background, and
 * each optional field (title, subtitle, image, driver, refresh status) is shown with its value or
 * collapsed with GONE. Containers are handed to a DespegarContainerAdapter, and the first child
 * that adapter leaves in the container decides whether the whole root is hidden.
 */
package com.ixnerex.whitelabel.uicommon.component.section.inflater

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.DespegarGridView
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.component.section.adapter.DespegarContainerAdapter
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle
import com.ixnerex.whitelabel.uicommon.databinding.DespegarSectionViewBinding

class SectionInflater(private val section: DespegarSection, private val invoker: CommandInvoker) {
    /**
     * Starts as VISIBLE and is only ever lowered to GONE. It is never reset, so a second
     * inflateSection call on the same instance keeps a GONE from an earlier call.
     */
    private var visibility = View.VISIBLE

    fun inflateSection(context: Context): View {
        // Inflated without a parent, so the caller that attaches the returned root supplies its
        // layout params.
        val sectionView = DespegarSectionViewBinding.inflate(LayoutInflater.from(context))

        // A null style and BLANK both give a transparent card, and CARD uses the rounded drawable.
        // Any other style value leaves the background from the layout.
        if (section.style != null) {
            when (section.style) {
                SectionStyle.BLANK -> {
                    sectionView.cardView.setBackgroundColor(
                        Color.TRANSPARENT
                    )
                }

                SectionStyle.CARD -> {
                    sectionView.cardView.setBackgroundResource(R.drawable.card_rounded_background)
                }

                null -> {
                    //// ignore value
                }

                else -> {}
            }
        } else {
            sectionView.cardView.setBackgroundColor(
                Color.TRANSPARENT
            )
        }

        // This field and those below follow one pattern: a non-null value is bound and its view
        // shown, while null collapses the view with GONE so it takes no space.
        if (section.title != null) {
            sectionView.sectionTitle.text = section.title
            sectionView.sectionTitle.visibility = View.VISIBLE
        } else {
            sectionView.sectionTitle.visibility = View.GONE
        }

        if (section.subtitle != null) {
            sectionView.sectioSubtitle.text = section.subtitle
            sectionView.sectioSubtitle.visibility = View.VISIBLE
        } else {
            sectionView.sectioSubtitle.visibility = View.GONE
        }

        if (section.img != null) {
            sectionView.sectionImage.loadImage(section.img)
            sectionView.sectionImage.visibility = View.VISIBLE
        } else {
            sectionView.sectionImage.visibility = View.GONE
        }

        if (section.containers != null) {
            sectionView.sectionContainer.adapter = DespegarContainerAdapter(
                context,
                section.containers,
                invoker
            )
            // Hide the whole section when the containers produced no visible content
            val layout = sectionView.sectionContainer.getChildAt(0)
            // Only the child at index 0 is checked, right after the adapter is set. A LinearLayout
            // with no children hides the section, and the DespegarGridView isEmptyView check runs
            // only when it has children. A missing child, or a child that is not a LinearLayout,
            // leaves the section visible.
            if (layout is LinearLayout) {
                if (layout.childCount <= 0) {
                    visibility = View.GONE
                } else if (layout is DespegarGridView && layout.isEmptyView()) {
                    visibility = View.GONE
                }
            }
        }

        val driverModel = section.driverModel
        if (driverModel != null) {
            sectionView.sectionDriver.setIconUrl(driverModel.img)
            sectionView.sectionDriver.setText(driverModel.text)
            sectionView.sectionDriver.setStyle(DriverType.fromType(driverModel.type))
            sectionView.sectionDriver.visibility = View.VISIBLE
        } else {
            sectionView.sectionDriver.visibility = View.GONE
        }

        if (section.refreshStatus != null) {
            sectionView.refreshStatus.text = section.refreshStatus
            sectionView.refreshStatus.visibility = View.VISIBLE
        } else {
            sectionView.refreshStatus.visibility = View.GONE
        }

        // Applied last, so the container check alone decides the root's visibility, whatever the
        // title, image or driver content.
        sectionView.root.visibility = visibility
        return sectionView.root
    }
}
