package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom

import android.view.ViewGroup
import androidx.core.view.isVisible
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarTextBinding

/** Shows a "text" component with its loader when the component is loading, as TextInflater does. */
class TextComponentHolder(parent: ViewGroup) : BaseComponentHolder<DespegarTextBinding>(parent, DespegarTextBinding::inflate) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        binding.textView.text = item.text
        binding.loader.isVisible = item.loader == true
        super.bind(item, invoker)
    }
}
