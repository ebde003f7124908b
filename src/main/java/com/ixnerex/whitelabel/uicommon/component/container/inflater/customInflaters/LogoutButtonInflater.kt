/*
 * Builds the row for the "logoutButton" type, using the same layout and steps as the link
 * inflater. A logged-in user gets a clickable text row; otherwise the result is null.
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

class LogoutButtonInflater(
    private val context: Context,
    private val invoker: CommandInvoker
) : ComponentInflater {

    override fun canInflate(componentType: String): Boolean {
        return componentType == COMPONENT_TYPE
    }

    override fun inflateModel(component: DespegarComponent): View? {
        // The check runs on each inflation. A screen built while logged out has no row even after
        // a later login, until the component is inflated again.
        if (isUserLoggedIn()) {
            val binding = DespegarLogoutBinding.inflate(
                LayoutInflater.from(context)
            )
            val view = binding.root

            binding.text.text = component.text

            // The whole row runs the component's actions, not just its text.
            view.setOnClickListener { invoker.execute(component.actions) }

            return view
        }

        return null
    }

    companion object {
        private const val COMPONENT_TYPE = "logoutButton"
    }
}
