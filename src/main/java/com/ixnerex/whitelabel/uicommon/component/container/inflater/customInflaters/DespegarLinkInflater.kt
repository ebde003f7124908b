/*
 * Builds a link row from the logout layout, for logged-in users only. Otherwise it returns null,
 * and the container then returns null for the component too.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.ComponentInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarLogoutBinding
import com.ixnerex.whitelabel.uicommon.extentions.isUserLoggedIn

class DespegarLinkInflater(
    private val context: Context,
    private val invoker: CommandInvoker
) : ComponentInflater {

    override fun canInflate(componentType: String): Boolean {
        return componentType == COMPONENT_TYPE
    }

    override fun inflateModel(component: DespegarComponent): View? {
        // Login state is read once, when the view is built. The returned view stays visible even
        // if the user logs out afterwards.
        if (isUserLoggedIn()) {
            val binding = DespegarLogoutBinding.inflate(
                LayoutInflater.from(context)
            )
            val view = binding.root

            binding.text.text = component.text

            view.setOnClickListener { invoker.execute(component.actions) }

            return view
        }

        return null
    }

    companion object {
        private const val COMPONENT_TYPE = "link"
    }
}
