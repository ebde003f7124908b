/*
 * Fills the flight layout from one component. Title and subtitle are hidden when null. The driver
 * chip is set and shown only when a driver model exists. The cell row is rebuilt from the child
 * components on every bind, and the base holder's bind runs afterwards.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.custom

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.databinding.DespegarFlightComponentBinding

/**
 * Shows a flight component (the flight-status card, a departure or arrival segment, the duration):
 * its title with the driver, its subtitle, and one cell per child component (title over
 * subtitle), in the children's order.
 */
class FlightComponentHolder(parent: ViewGroup) : BaseComponentHolder<DespegarFlightComponentBinding>(
    parent,
    DespegarFlightComponentBinding::inflate
) {

    override fun bind(item: DespegarComponent, invoker: CommandInvoker) {
        with(binding) {
            flightTitle.text = item.text
            flightTitle.isVisible = item.text != null
            flightSubtitle.text = item.subtitle
            flightSubtitle.isVisible = item.subtitle != null
            // With no driver model the chip keeps its old values, but the line below hides it, so
            // a recycled row shows no stale chip.
            item.driverModel?.let {
                flightDriver.setIconUrl(it.img)
                flightDriver.setText(it.text)
                flightDriver.setStyle(DriverType.fromType(it.type))
            }
            flightDriver.isVisible = item.driverModel != null
            // Clearing first keeps cells from earlier components from piling up in recycled
            // holders.
            flightCells.removeAllViews()
            item.components?.values?.forEach { cell ->
                flightCells.addView(
                    TextView(root.context).apply {
                        // Example: text "10:30" with a null subtitle shows one line, and with both
                        // set it shows two. The cells share the width equally through weight 1.
                        text = listOfNotNull(cell.text, cell.subtitle).joinToString("\n")
                        setTextColor(flightTitle.currentTextColor)
                    },
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                )
            }
        }
        super.bind(item, invoker)
    }
}
