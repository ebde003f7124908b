/*
 * Binds a double-height grid item: its text, an optional icon, an optional driver built from the
 * item's driver model, and a container click that runs the item's actions, then calls the base
 * bind.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid

import android.view.View
import android.view.ViewGroup
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom.BaseComponentHolder
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarGridItemDobleBinding

class ItemDoubleHeightHolder(parent: ViewGroup) :
  BaseComponentHolder<DespegarGridItemDobleBinding>(parent,
    DespegarGridItemDobleBinding::inflate) {

  override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
    with(binding) {
      // Always visible; a null text leaves the view empty rather than hidden.
      doubleHeightGridItemText.text = item.text
      doubleHeightGridItemText.visibility = View.VISIBLE
      // The icon is hidden without an image and shown again when a later item has one.
      item.img?.let { icon.loadImage(it); icon.visibility = View.VISIBLE } ?: run { icon.visibility = View.GONE }
      // Icon, text and style are all set from the same model on each bind, so no driver field
      // carries over from an item bound earlier.
      item.driverModel?.let { model ->
        driver.setIconUrl(model.img)
        driver.setText(model.text)
        driver.setStyle(DriverType.fromType(model.type))
        driver.visibility = View.VISIBLE
      } ?: run { driver.visibility = View.INVISIBLE }
      viewContainer.setOnClickListener { invoker.execute(item.actions) }
    }
    super.bind(item, invoker)
  }
}
