/*
 * Builds a text row whose label comes from the component, with a loader indicator that can be
 * shown beside it. It sets no click handling.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.ComponentInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarTextBinding

class TextInflater(
    private val context: Context,
    private val invoker: CommandInvoker
) : ComponentInflater {

    override fun canInflate(componentType: String): Boolean {
        return componentType == COMPONENT_TYPE
    }

    override fun inflateModel(component: DespegarComponent): View {
        val binding = DespegarTextBinding.inflate(
            LayoutInflater.from(context)
        )
        val view = binding.root
        binding.textView.text = component.text
        // The loader shows only when the flag is exactly true. Null and false both set it to GONE,
        // so it takes up no space.
        binding.loader.visibility = if (component.loader == true) View.VISIBLE else View.GONE

        return view
    }

    companion object {
        private const val COMPONENT_TYPE = "text"
    }
}
