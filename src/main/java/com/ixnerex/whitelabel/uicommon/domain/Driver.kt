package com.ixnerex.whitelabel.uicommon.domain

import com.google.gson.annotations.SerializedName

/**
 * The driver (badge chip) of a section or component: its [type] (a DriverType name), its label
 * (read as [text]) and an optional icon.
 */
class Driver(type: String? = null, label: String? = null, img: String? = null) {
    val type: String? = type

    @SerializedName("label")
    val text: String? = label
    val img: String? = img
}
