package com.ixnerex.whitelabel.uicommon.component.enums

/**
 * Component types that a custom container can show.
 */
enum class ComponentType(val type: String) {
    TEXT("text"),
    MESSAGE("message"),
    COUNTRY_SELECTION("countrySelection"),
    FLIGHT_STATUS("flight_status"),
    FLIGHT_DURATION("flight_duration"),
    FLIGHT_SEGMENT("flight_segment"),
    LOGOUT_BUTTON("logoutButton"),
    APP_VERSION("appVersion"),
    BUTTON("button"),
    COMPOSITE("composite"),
    LINK("link"),
    WARNING("warning"),
    BANNER("banner");

    /**
     * Unlike the other enums here, the match is exact and case-sensitive, so "Text" or
     * "country_selection" give null.
     */
    companion object {
        /** An unknown or null type gives null. */
        fun fromType(type: String?): ComponentType? = values().firstOrNull { it.type == type }
    }
}
