/*
 * Binds a single-height grid item: its text, an icon only when an image is present, and a
 * container click that runs the item's actions, then calls the base bind.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid

import android.view.View
import android.view.ViewGroup
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.BaseComponentHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarGridItemSimpleBinding

class ItemSingleHeightHolder(parent: ViewGroup) :
  BaseComponentHolder<DespegarGridItemSimpleBinding>(parent,
    DespegarGridItemSimpleBinding::inflate) {

  override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
    with(binding) {
      // Always shown; a null text leaves the view empty, not hidden, unlike the card holder's
      // title.
      simpleText.text = item.text
      simpleText.visibility = View.VISIBLE
      // The icon is hidden without an image and shown again when a reused view gets one.
      item.img?.let { icon.loadImage(it); icon.visibility = View.VISIBLE } ?: run { icon.visibility = View.GONE }
      // Set on each bind, so the listener always targets the item last bound to this recycled
      // view.
      viewContainer.setOnClickListener { invoker.execute(item.actions) }
    }
    super.bind(item, invoker)
  }
}
