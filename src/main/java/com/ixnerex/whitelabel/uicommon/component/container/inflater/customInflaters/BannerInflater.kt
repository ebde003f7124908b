/*
 * Builds a banner from the component's image, text and actions. Tapping anywhere on the banner
 * hands the component's actions to the invoker.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.ComponentInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarBannerBinding

class BannerInflater(
    private val context: Context,
    private val invoker: CommandInvoker
) : ComponentInflater {

    override fun canInflate(componentType: String): Boolean {
        return componentType == COMPONENT_TYPE
    }

    override fun inflateModel(component: DespegarComponent): View {
        val binding = DespegarBannerBinding.inflate(
            LayoutInflater.from(context)
        )

        // The image is only loaded when the component has one; otherwise the icon keeps whatever
        // its layout declares.
        component.img?.let { binding.topIcon.loadImage(it) }

        // A null text is assigned as is, which leaves the label empty.
        binding.simpleText.text = component.text

        binding.root.setOnClickListener { invoker.execute(component.actions) }

        return binding.root
    }

    companion object {
        private const val COMPONENT_TYPE = "banner"
    }
}
