/*
 * Turns a component whose type is exactly "warning" into a view. A container checks canInflate
 * first, then inflateModel builds a fresh binding, gives the message widget the warning style and
 * shows the component's text.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.UiEvaMessage
import com.ixnerex.whitelabel.uicommon.component.container.inflater.ComponentInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarWarningViewBinding

class WarningInflater(
    private val context: Context,
    private val invoker: CommandInvoker
) : ComponentInflater {

    companion object {
        private const val COMPONENT_TYPE = "warning"
    }

    /**
     * The match is exact and case-sensitive, so "Warning" is not handled here.
     */
    override fun canInflate(componentType: String): Boolean {
        return COMPONENT_TYPE == componentType
    }

    override fun inflateModel(component: DespegarComponent): View {
        // The layout is inflated without a parent, so the caller decides where the returned root
        // is attached.
        val binding = DespegarWarningViewBinding.inflate(LayoutInflater.from(context))

        binding.apply {
            uiMessage.setType(UiEvaMessage.WARNING)
            uiMessage.setMessage(component.text)
        }

        return binding.root
    }
}
