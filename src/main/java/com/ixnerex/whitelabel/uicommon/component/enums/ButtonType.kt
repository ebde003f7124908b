/*
 * Button styles keyed by their server string. Matching ignores case, so "Primary" and "PRIMARY"
 * both give PRIMARY.
 */
package com.ixnerex.whitelabel.uicommon.component.enums

enum class ButtonType(val type: String) {
    PRIMARY("primary"),
    SECONDARY("secondary"),
    OUTLINE("outline"),
    GHOST_DEFAULT("ghost_default"),
    GHOST_DARKEN("ghost_darken"),
    GHOST_LIGHTEN("ghost_lighten"),
    LINK("link");

    companion object {
        /** An unknown or null type gives PRIMARY. */
        fun fromType(buttonType: String?): ButtonType =
            values().firstOrNull { it.type.equals(buttonType, ignoreCase = true) } ?: PRIMARY
    }
}
