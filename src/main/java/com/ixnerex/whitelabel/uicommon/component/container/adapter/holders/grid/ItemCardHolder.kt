/*
 * Binds a grid card: its image, an optional title and subtitle, the driver model and a click that
 * runs the item's actions, then passes on to the base bind.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid

import android.view.View
import android.view.ViewGroup
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.BaseComponentHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.WlCardViewBinding
import com.ixnerex.whitelabel.uicommon.domain.setModel

class ItemCardHolder(parent: ViewGroup) : BaseComponentHolder<WlCardViewBinding>(parent,
  WlCardViewBinding::inflate) {

  override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
    with(binding) {
      // A null image clears the view, so a reused card never shows an earlier item's image.
      image.loadImage(item.img)

      // Each optional text gets GONE when null, so a recycled card never keeps an earlier item's
      // title or subtitle.
      item.text?.let {
        title.text = it
        title.visibility = View.VISIBLE
      } ?: run { title.visibility = View.GONE }

      item.subtitle?.let {
        subTitle.text = it
        subTitle.visibility = View.VISIBLE
      } ?: run { subTitle.visibility = View.GONE }


      driver.setModel(item.driverModel)
      // Replaces any earlier listener and captures this item, so a click always runs the actions
      // of the item last bound.
      root.setOnClickListener { invoker.execute(item.actions) }
    }
    super.bind(item, invoker)
  }
}
