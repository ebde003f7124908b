/*
 * Binds a DespegarComponent into a standard list row, setting its title, left image, driver model,
 * subtitle and badge, then sends a tap on the row to the CommandInvoker. The binding steps match
 * the double-height row holder; only the inflated layout differs.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.list

import android.view.View
import android.view.ViewGroup
import com.ixnerex.whitelabel.commons.badges.repository.BadgesRepositoryImpl
import com.ixnerex.whitelabel.commons.utils.gone
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.commons.utils.visible
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.BaseComponentHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarListItemBinding
import com.ixnerex.whitelabel.uicommon.domain.setModel

class ItemListHolder(
    parent: ViewGroup
) : BaseComponentHolder<DespegarListItemBinding>(parent, DespegarListItemBinding::inflate) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        with(binding) {
            listItemText.text = item.text
            // The visibility is set in both branches because the holder may be reused for an item
            // without an image.
            if(item.img != null) {
                leftIcon.loadImage(item.img)
                leftIcon.visibility = View.VISIBLE
            }else{
                leftIcon.visibility = View.GONE
            }
            driver.setModel(item.driverModel)
            if (item.subtitle != null) {
                listItemSubtitle.apply {
                    if ( item.subtitle?.isNotBlank() == true ) visibility = View.VISIBLE
                    text = item.subtitle
                }
            } else {
                listItemSubtitle.visibility = View.GONE
            }

            // With a badgeId, the badge is made visible and badgeShown is called on each bind;
            // without one, the badge is hidden.
            item.badgeId?.let {
                binding.badgeView.visible()
                BadgesRepositoryImpl.getInstance().badgeShown(item.id, it)
            } ?: binding.badgeView.gone()

            root.setOnClickListener {
                invoker.execute(item.actions)
                // On a tap the actions run first; then, for an item with a badge, the badge is
                // hidden at once and badgeTapped is reported with the same ids.
                item.badgeId?.let {
                    binding.badgeView.visibility = View.GONE
                    BadgesRepositoryImpl.getInstance().badgeTapped(item.id, it)
                }
            }
        }
        super.bind(item, invoker)
    }
}
