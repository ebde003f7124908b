/*
 * Defines the contract for reporting user and system interactions as an action plus a category
 * with optional string data. Each Action carries a wire alias. fromAlias turns an incoming string
 * back into an Action and can log unknown aliases.
 */
package com.ixnerex.whitelabel.commons.services

import com.ixnerex.whitelabel.commons.domain.AbstractApplication

interface MobileInteractionsTracker {

    fun track(action: Action, category: String, data: Map<String, String?>? = null)

    /**
     * Unlike the overload above, event data is supplied as a suspend builder, which may be null.
     */
    fun track(action: Action, category: String, buildEventData: (suspend () -> Map<String, String?>)?)

    enum class Action(val alias: String) {
        ONLINE("online"),
        OFFLINE("offline"),
        CLICK("click"),
        DISMISS("dismiss"),
        SHOW("show"),
        QUEUED("queued"),
        EXPIRED("expired"),
        OPEN("open"),
        RESPONSE("response"),
        AUTO_DISMISS("autoDismiss"),
        SCREENSHOT("screenshot"),
        PLAY("play"),
        STOP("stop"),
        FINISHED("finished"),
        DISMISS_SCREEN("dismiss_screen"),
        SHOW_SCREEN("show_screen"),
        FAVORITE("favorite"),
        INIT("init"),
        AUTO_OPEN("auto_open"),
        REFRESH("refresh"),
        AB("ab"),
        DEFAULT("default"),
        REQUEST("request"),
        DOWNLOAD("download"),
        DELETE("delete"),
        CLOSE("close"),
        SKIP("skip"),
        STORE("store"),
        SCHEDULE("schedule"),
        CANCEL("cancel"),
        WIDGET("widget"),
        SHOW_COMPONENT("show_component"),
        ;

        companion object {

            /**
             * Scans values() in declaration order and returns the first alias that matches when
             * case is ignored, so "Click" gives CLICK. Case is the only thing ignored, so
             * "auto_dismiss" does not match AUTO_DISMISS (alias "autoDismiss") and yields null. On
             * null, a warning is logged through exceptionTracker unless trackException is false.
             */
            fun fromAlias(alias: String, trackException: Boolean = true): Action? {
                return Action.values().firstOrNull { it.alias.equals(alias, true) }
                    .also { if (it == null && trackException) {
                        AbstractApplication.getInstance().applicationServices.exceptionTracker
                            .logWarningException("Unknown Action for alias: \"$alias\"")
                    } }

            }
        }
    }
}
