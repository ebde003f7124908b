package com.ixnerex.whitelabel.uicommon.domain

import android.view.View
import com.ixnerex.whitelabel.uicommon.component.UiEvaDriver
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType

/**
 * Fills the driver chip from the model, or hides it when there is none.
 */
fun UiEvaDriver.setModel(model: Driver?) {
    model?.let {
        setIconUrl(it.img)
        setText(it.text)
        setStyle(DriverType.fromType(it.type))
        visibility = View.VISIBLE
    } ?: run { visibility = View.GONE }
}
