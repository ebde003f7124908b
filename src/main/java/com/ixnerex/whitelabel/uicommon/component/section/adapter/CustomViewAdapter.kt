/*
 * Turns component models into views through one shared inflater; the parent adapter applies the
 * availability filter first, and this class then returns null for any model whose type the
 * inflater can't handle.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter

import android.content.Context
import android.view.View

import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.DespegarComponentInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

internal class CustomViewAdapter(
    context: Context,
    modelList: List<DespegarComponent>,
    private val invoker: CommandInvoker
) : DespegarComponentAdapter(context, modelList) {

    val inflater = DespegarComponentInflater(context, invoker)

    override fun inflate(component: DespegarComponent): View? {
        // A null type makes the let yield null, which is not true, so untyped models give null
        // just like unsupported types.
        if (component.type?.let { inflater.canInflate(it) } == true) {
            return inflater.inflateModel(component)
        }
        return null
    }
}
