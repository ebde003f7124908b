package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker

/**
 * A RecyclerView holder that inflates its view binding into the parent and binds one item.
 */
abstract class BaseViewHolder<T, VB : ViewBinding>(
    parent: ViewGroup,
    factory: (LayoutInflater, ViewGroup, Boolean) -> VB,
    val binding: VB = factory(LayoutInflater.from(parent.context), parent, false)
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Called on every bind, also for recycled holders, so implementations must reset every view
     * they set.
     */
    abstract fun bind(item: T, invoker: CommandInvoker)
}
