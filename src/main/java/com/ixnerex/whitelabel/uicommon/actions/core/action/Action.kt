package com.ixnerex.whitelabel.uicommon.actions.core.action

import com.google.gson.annotations.SerializedName

/**
 * One server-driven action: its [ActionType] and the link or value it acts on.
 */
class Action(type: String? = null, value: String? = null) {
    /**
     * Gson fills these from "type" and "value"; either may be null.
     */
    @SerializedName("type")
    val actionType: String? = type

    @SerializedName("value")
    val link: String? = value
}
