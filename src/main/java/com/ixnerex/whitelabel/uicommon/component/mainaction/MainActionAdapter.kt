/*
 * Supplies main-action card views to a container, one per component, filtered by availability
 * against current connectivity. getView returns null for a component that should not appear now.
 * inflate builds a new card on each call, showing the icon, the text and an optional badge.
 * Tapping a card hides its badge and reports the tap before running the component's actions.
 */
package com.ixnerex.whitelabel.uicommon.component.mainaction

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixnerex.whitelabel.commons.badges.repository.BadgesRepositoryImpl
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.commons.utils.visible
import com.ixnerex.whitelabel.commons.utils.gone
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.DespegarViewAdapter
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Availability
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.MainActionViewBinding

class MainActionAdapter(
    private val context: Context,
    private val viewComponents: List<DespegarComponent>,
    private val commandInvoker: CommandInvoker
) : DespegarViewAdapter(context, viewComponents, commandInvoker) {

    /**
     * convertView is ignored, so each call builds a new view. ALWAYS components always appear,
     * ONLINE ones only while internet is available and OFFLINE ones only while it is not; any
     * other value yields null.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val component = viewComponents[position]

        return if (component.available == Availability.ALWAYS) {
            inflate(component)
        } else if (component.available == Availability.ONLINE && connectionCheck.isInternetAvailable(context)) {
            inflate(component)
        } else if (component.available == Availability.OFFLINE && !connectionCheck.isInternetAvailable(
                context
            )
        ) {
            inflate(component)
        } else {
            null
        }
    }

    private fun inflate(component: DespegarComponent): FrameLayout {
        val binding = MainActionViewBinding.inflate(LayoutInflater.from(context))

        binding.text.text = component.text
        binding.icon.loadImage(component.img)

        // The badge is recorded as shown every time the card is built, not only the first time it
        // appears.
        component.badgeId?.let {
            binding.badgeView.visible()
            BadgesRepositoryImpl.getInstance().badgeShown(component.id, it)
        } ?: run {
            binding.badgeView.gone()
        }

        binding.card.setOnClickListener {
            component.badgeId?.let {
                binding.badgeView.visibility = View.GONE
                BadgesRepositoryImpl.getInstance().badgeTapped(component.id, it)
            }

            commandInvoker.execute(component.actions)
        }
        return binding.root
    }
}
