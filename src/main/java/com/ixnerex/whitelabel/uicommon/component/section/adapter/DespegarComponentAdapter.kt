/*
 * Base adapter that shows a component only when its availability setting matches the current
 * connection state. getView casts the model at the position, validateConnection checks it against
 * the connection, and only a match reaches the subclass's inflate. Otherwise the slot gets a null
 * view.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.ixnerex.whitelabel.uicommon.component.godcomponent.Availability
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheck
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheckImpl

/**
 * The connection check is a constructor default so another implementation can be passed in.
 */
internal abstract class DespegarComponentAdapter(
    context: Context,
    modelList: List<DespegarComponent?>,
    private val connectionCheck: ConnectionCheck = ConnectionCheckImpl
) : SectionBaseAdapter<DespegarComponent>(context, modelList) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // Each position must hold a non-null model, since the cast fails on null.
        return validateConnection(this.modelList[position] as DespegarComponent)
    }

    private fun validateConnection(component: DespegarComponent): View? {
        // The connection is checked on every getView call, so a redraw can change what is shown.
        // For example, an ONLINE item appears while connected and gives null after the connection
        // drops.
        return when {
            component.available == Availability.ALWAYS ->
                inflate(component)
            component.available == Availability.ONLINE && connectionCheck.isInternetAvailable(context) ->
                inflate(component)
            component.available == Availability.OFFLINE && !connectionCheck.isInternetAvailable(context) ->
                inflate(component)
            else ->
                null
        }
    }

    abstract fun inflate(component: DespegarComponent): View?
}
