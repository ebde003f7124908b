package com.ixnerex.whitelabel.uicommon.component.enums

/**
 * Which side of a UiEvaButton its icon sits on. setIconUrl also defaults to RIGHT.
 */
enum class IconPositionType(val type: String) {
    LEFT("left"),
    RIGHT("right");

    companion object {
        /** An unknown or null position gives RIGHT. */
        fun fromType(type: String?): IconPositionType =
            values().firstOrNull { it.type.equals(type, ignoreCase = true) } ?: RIGHT
    }
}
