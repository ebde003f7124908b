package com.ixnerex.whitelabel.uicommon.actions.core.command

/**
 * Builds the [Command] for one action type.
 */
interface CommandFactory {
    /**
     * The ActionType value this factory handles, such as ActionType.NAVIGATE.
     */
    val actionType: String
    fun create(): Command
}
