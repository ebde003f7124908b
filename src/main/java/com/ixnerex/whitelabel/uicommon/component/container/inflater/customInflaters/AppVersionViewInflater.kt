/*
 * Builds the app-version row. It inflates a version layout and fills its label from the
 * component's text, with the app version put in place of a placeholder. Tapping anywhere on the
 * row runs the component's actions.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.ComponentInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarVersionBinding

class AppVersionViewInflater(
    private val context: Context,
    private val invoker: CommandInvoker
) : ComponentInflater {

    override fun canInflate(componentType: String): Boolean {
        return componentType == COMPONENT_TYPE
    }

    override fun inflateModel(component: DespegarComponent): View {
        val binding = DespegarVersionBinding.inflate(
            LayoutInflater.from(context)
        )

        // Every occurrence of the placeholder is replaced, so text such as "Version {appVersion}"
        // shows the value from AndroidUtils in its place. A null text leaves the label null.
        binding.version.text = component.text?.replace(PLACE_HOLDER, AndroidUtils.appVersion)

        binding.root.setOnClickListener { invoker.execute(component.actions) }

        return binding.root
    }

    companion object {
        private const val COMPONENT_TYPE = "appVersion"
        private const val PLACE_HOLDER = "{appVersion}"
    }
}
