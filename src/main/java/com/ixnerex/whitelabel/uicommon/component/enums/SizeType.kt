package com.ixnerex.whitelabel.uicommon.component.enums

/**
 * Button sizes, with their vertical and horizontal padding in dp.
 */
enum class SizeType(val type: String, val verticalPadding: Int, val horizontalPadding: Int) {
    /**
     * UiEvaButton turns these into pixels. For example, MEDIUM at density 2.0 gives 16 px top and
     * bottom and 24 px on the sides.
     */
    SMALL("small", 4, 8),
    MEDIUM("medium", 8, 12),
    LARGE("large", 12, 16);

    companion object {
        /** An unknown or null size gives MEDIUM. */
        fun fromType(sizeType: String?): SizeType =
            values().firstOrNull { it.type.equals(sizeType, ignoreCase = true) } ?: MEDIUM
    }
}
