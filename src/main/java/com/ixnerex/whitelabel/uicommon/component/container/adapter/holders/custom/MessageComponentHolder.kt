/*
 * Shows a component as a UiEvaMessage banner whose type comes from the component's layout, and
 * hides the row when the layout is not a message kind. The title and message come from text and
 * subtitle. Child components under the keys "button" and "link" become controls that run their
 * first action through the CommandInvoker when tapped.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom

import android.view.ViewGroup
import androidx.core.view.isGone
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaMessage
import com.ixnerex.whitelabel.uicommon.component.godcomponent.ComponentLayout
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarMessageComponentViewBinding

class MessageComponentHolder(parent: ViewGroup) : BaseComponentHolder<DespegarMessageComponentViewBinding>(
    parent,
    DespegarMessageComponentViewBinding::inflate
) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        // A null type hides the root instead of filling the banner. super.bind still runs
        // afterwards in both cases, so padding and the show_component action apply even to a
        // hidden row.
        messageType(item)?.let { type ->
            with(binding.uiMessage) {
                this.type = type
                this.title = item.text
                this.message = item.subtitle
                item.img?.let { this.imageUrl = it }
                // Each control is set only when that child exists. A tap runs just its first
                // action and does nothing when the child has no actions.
                item.components?.get(BUTTON)?.let { button ->
                    this.setButton(button.text) {
                        button.actions?.firstOrNull()?.let { invoker.execute(it) }
                    }
                }
                item.components?.get(LINK)?.let { link ->
                    this.setLink(link.text) {
                        link.actions?.firstOrNull()?.let { invoker.execute(it) }
                    }
                }
            }
        } ?: run { binding.root.isGone = true }
        super.bind(item, invoker)
    }

    /**
     * Each of the eight message layouts maps to the type with the same name; any other layout,
     * such as SINGLE, gives null.
     */
    private fun messageType(component: DespegarComponent): UiEvaMessage.Type? {
        with(component.layout) {
            return when (this) {
                ComponentLayout.SUCCESS_PRIMARY -> UiEvaMessage.Type.SUCCESS_PRIMARY
                ComponentLayout.SUCCESS_SECONDARY -> UiEvaMessage.Type.SUCCESS_SECONDARY
                ComponentLayout.WARNING_PRIMARY -> UiEvaMessage.Type.WARNING_PRIMARY
                ComponentLayout.WARNING_SECONDARY -> UiEvaMessage.Type.WARNING_SECONDARY
                ComponentLayout.INFORMATION_PRIMARY -> UiEvaMessage.Type.INFORMATION_PRIMARY
                ComponentLayout.INFORMATION_SECONDARY -> UiEvaMessage.Type.INFORMATION_SECONDARY
                ComponentLayout.ERROR_PRIMARY -> UiEvaMessage.Type.ERROR_PRIMARY
                ComponentLayout.ERROR_SECONDARY -> UiEvaMessage.Type.ERROR_SECONDARY
                else -> null
            }
        }
    }

    companion object {
        private const val BUTTON = "button"
        private const val LINK = "link"
    }
}
