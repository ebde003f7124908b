/*
 * Lists main-action cards in a RecyclerView. The connectivity filter runs once, when the adapter
 * is built, so a later change of connection only shows up with a new adapter. Each bind fills in
 * the text and icon and reports a visible badge. The click hides the badge, reports it as tapped
 * and runs the component's actions through the invoker.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.commons.badges.repository.BadgesRepositoryImpl
import com.ixnerex.whitelabel.commons.utils.gone
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.commons.utils.visible
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Availability
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.MainActionViewBinding
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheck
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheckImpl

/**
 * RecyclerView form of MainActionAdapter: the main actions available in the current connectivity,
 * each with icon, text and badge; a tap records the badge and runs the actions.
 */
class DespegarMainActionAdapter(
    context: Context,
    items: List<DespegarComponent>,
    private val invoker: CommandInvoker,
    connectionCheck: ConnectionCheck = ConnectionCheckImpl
) : RecyclerView.Adapter<DespegarMainActionAdapter.MainActionHolder>() {

    /**
     * Example: offline, a list of ALWAYS, ONLINE and OFFLINE items keeps the ALWAYS and OFFLINE
     * ones. Connectivity is checked per item, not once for the list.
     */
    private val components = items.filter {
        when (it.available) {
            Availability.ALWAYS -> true
            Availability.ONLINE -> connectionCheck.isInternetAvailable(context)
            Availability.OFFLINE -> !connectionCheck.isInternetAvailable(context)
        }
    }

    class MainActionHolder(val binding: MainActionViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MainActionHolder(MainActionViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MainActionHolder, position: Int) {
        val component = components[position]
        with(holder.binding) {
            text.text = component.text
            icon.loadImage(component.img)
            // badgeShown runs on every bind, so a card scrolled back into view is reported again.
            component.badgeId?.let {
                badgeView.visible()
                BadgesRepositoryImpl.getInstance().badgeShown(component.id, it)
            } ?: badgeView.gone()
            // The listener is replaced on each bind, so a recycled holder runs only its current
            // component's actions.
            card.setOnClickListener {
                component.badgeId?.let {
                    badgeView.visibility = View.GONE
                    BadgesRepositoryImpl.getInstance().badgeTapped(component.id, it)
                }
                invoker.execute(component.actions)
            }
        }
    }

    override fun getItemCount(): Int = components.size
}
