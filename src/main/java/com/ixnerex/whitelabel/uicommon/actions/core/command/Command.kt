/*
 * Contract for handlers that each carry out one server-driven action.
 */
package com.ixnerex.whitelabel.uicommon.actions.core.command

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

interface Command {
    fun execute(action: Action)
}
