package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.reels

import android.view.ViewGroup
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.BaseComponentHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarGridItemReelBinding

class ItemReelViewHolder(
    parent: ViewGroup
) : BaseComponentHolder<DespegarGridItemReelBinding>(parent, DespegarGridItemReelBinding::inflate) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        with(binding) {
            // A null field clears its view, so a reused cell never shows the previous item.
            image.loadImage(item.img)
            reelGridItemText.text = item.text
            // Only the first icon's url is used; a null or empty icon list clears the play view.
            play.loadImage(item.icons?.firstOrNull()?.url)
            // The click listener is replaced on each bind, so taps run the actions of the item
            // bound most recently.
            root.setOnClickListener {
                invoker.execute(item.actions)
            }
        }
        super.bind(item, invoker)
    }
}
