/*
 * BaseAdapter that turns each component into a View through DespegarComponentInflater, for
 * containers such as DespegarCustomContainerView that ask for one view per position. The count
 * includes every component, and availability is checked inside getView, which returns null for a
 * component that does not match current connectivity. DespegarCustomContainerView skips null views
 * when adding children.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.inflater.DespegarComponentInflater
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Availability
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheck
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheckImpl

open class DespegarViewAdapter
constructor(
    private val context: Context,
    private val viewComponents: List<DespegarComponent>,
    private val invoker: CommandInvoker,
    protected val connectionCheck: ConnectionCheck = ConnectionCheckImpl
) : BaseAdapter() {

    // Counts every component, including those for which getView will return null.
    override fun getCount(): Int {
        return viewComponents.size
    }

    override fun getItem(position: Int): Any {
        return viewComponents[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // convertView is ignored, so each call builds a fresh inflater and view. Connectivity is read
    // on every call, so a reload after going offline shows OFFLINE components and drops ONLINE
    // ones without a new adapter.
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        return with(viewComponents[position]) {
            when (available) {
                // ALWAYS components inflate whatever the connectivity.
                Availability.ALWAYS -> DespegarComponentInflater(context, invoker).inflateModel(viewComponents[position])
                Availability.ONLINE -> {
                    if (connectionCheck.isInternetAvailable(context)) DespegarComponentInflater(context, invoker).inflateModel(viewComponents[position]) else null
                }
                Availability.OFFLINE -> {
                    if (!connectionCheck.isInternetAvailable(context)) DespegarComponentInflater(context, invoker).inflateModel(viewComponents[position]) else null
                }
            }
        }
    }
}
