/*
 * Lists the native screen identifiers together with the alias text that stands for each of them.
 * Jackson serializes each constant as its alias through the @JsonValue getter, and fromAlias maps
 * alias text back to a constant.
 */
package com.ixnerex.whitelabel.services.uri.handler

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.fasterxml.jackson.annotation.JsonValue

enum class NativeId(@get:JsonValue val alias: String) {
    NOTIFICATIONS("notifications"),
    CUSTOM_NATIVE("customNative"),
    ENROLLMENT("enrollment"),
    PERMISSION("permission"),
    LOGIN("login"),
    CONFIRM_ACCOUNT("confirmAccount"),
    RECOVER_ACCOUNT("recoverAccount"),
    APP_RATING("appRating"),
    REELS("reels"),
    HOME_PRODUCT("homeProduct"),
    TRIP_MODE("tripMode"),
    NATIVE_HOME("nativeHome"),
    FLIGHT_STATUS("flightStatus"),
    BOARDING_PASS("boardingPass"),
    BOTTOM_SHEET_WEB("bottomSheetWebView");

    companion object {

        @JvmStatic
        fun fromAlias(alias: String): NativeId? {
            // Linear, case-insensitive scan, so "TRIPMODE" and "tripmode" both yield TRIP_MODE.
            val nativeId = values().firstOrNull { it.alias.equals(alias, ignoreCase = true) }

            // Unknown aliases are reported as a warning and the function returns null instead of
            // throwing.
            if (nativeId == null) {
                AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                    "Unknown nativeId for UriHandler nativeId: $alias"
                )
            }

            return nativeId
        }
    }
}
