/*
 * Builds a two-line view from the component's text, shown as the title, and its subtitle. Only the
 * subtitle reacts to taps.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.ComponentInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarCompositeViewBinding

class DespegarCompositeInflater(
    private val context: Context,
    private val invoker: CommandInvoker
) : ComponentInflater {

    override fun canInflate(componentType: String): Boolean {
        return componentType == COMPONENT_TYPE
    }

    override fun inflateModel(component: DespegarComponent): View {
        val binding = DespegarCompositeViewBinding.inflate(
            LayoutInflater.from(context)
        )

        binding.compositeText.text = component.text
        binding.compositeSubtitle.text = component.subtitle
        // Taps on the title or on the rest of the root do not run the component's actions; only
        // the subtitle's listener calls the invoker.
        binding.compositeSubtitle.setOnClickListener { invoker.execute(component.actions) }

        return binding.root
    }

    companion object {
        private const val COMPONENT_TYPE = "composite"
    }
}
