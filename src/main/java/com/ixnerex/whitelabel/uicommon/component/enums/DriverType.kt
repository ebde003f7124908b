package com.ixnerex.whitelabel.uicommon.component.enums

/**
 * Driver (badge chip) styles; the ordinal is the value of the uiEvaDriverStyle attribute.
 */
enum class DriverType(val type: String) {
    /**
     * Order matters because the ordinal is the attribute value. New types go at the end so
     * existing values keep their meaning.
     */
    SUCCESS("success"),
    INFORMATION("information"),
    WARNING("warning"),
    ERROR("error"),
    DEFAULT("default"),
    DEFAULT_SECONDARY("default_secondary"),
    BENEFITS("benefits"),
    URGENT("urgent"),
    NEW("new"),
    NEW_LIGHTEN("new_lighten"),
    LOYALTY("loyalty"),
    UNBEATABLE("unbeatable"),
    PRE_TRIP("pre_trip");

    companion object {
        /** An unknown or null type gives DEFAULT. */
        fun fromType(type: String?): DriverType =
            values().firstOrNull { it.type.equals(type, ignoreCase = true) } ?: DEFAULT
    }
}
