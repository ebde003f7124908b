/*
 * Inflates a list row for each component: its text, an optional icon, an optional badge and a
 * divider. The badge repository hears when a badge is shown and again when it is tapped. A tap
 * also runs the component's actions.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.ixnerex.whitelabel.commons.badges.repository.BadgesRepositoryImpl
import com.ixnerex.whitelabel.commons.utils.gone
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.commons.utils.visible
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarListItemBinding

internal class ListAdapter(
    context: Context,
    modelList: List<DespegarComponent?>,
    private val invoker: CommandInvoker
) : DespegarComponentAdapter(context, modelList) {

    override fun inflate(component: DespegarComponent): View =
        with(DespegarListItemBinding.inflate(LayoutInflater.from(context))) {
            listItemText.text = component.text
            component.img?.let {
                leftIcon.loadImage(it)
            }
            // If badgeId is present, the badge is shown and recorded as shown. If it is absent,
            // the elvis branch hides the badge.
            component.badgeId?.let {
                badgeView.visible()
                BadgesRepositoryImpl.getInstance().badgeShown(component.id, it)
            } ?: badgeView.gone()
            root.setOnClickListener {
                // The actions run first, and then the badge is cleared and recorded as tapped. A
                // later tap on the same row records the tap again, because badgeId is unchanged.
                invoker.execute(component.actions)
                component.badgeId?.let{
                    badgeView.visibility = View.GONE
                    BadgesRepositoryImpl.getInstance().badgeTapped(component.id, it)
                }
            }
            // The last item of the list has no divider
            if (modelList.last() == component) {
                divider.visibility = View.GONE
            }
            root
        }
}
