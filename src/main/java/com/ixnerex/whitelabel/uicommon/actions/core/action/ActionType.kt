/*
 * Holds the string identifiers that command factories expose as actionType and that the command
 * manager compares with an action's actionType.
 */
package com.ixnerex.whitelabel.uicommon.actions.core.action

import kotlin.annotation.AnnotationRetention

/**
 * [ActionType] contiene todos los tipos de [Action].
 */
@Retention(AnnotationRetention.SOURCE)
annotation class ActionType {
    /**
     * Matching is by exact string equality, case included.
     */
    companion object {
        const val LOGIN = "login"
        const val NAVIGATE = "navigate"
        const val CLIPBOARD = "clipboard"
        const val DISMISS_VIEW = "dismiss_view"
        const val BOTTOM_SHEET = "bottomsheet"
        const val TRACK = "track"
        const val PERMISSION = "permission"
        const val TRIGGER = "trigger"
        const val SHOW_COMPONENT = "show_component"
        const val API_CALL = "api_call"
    }
}
