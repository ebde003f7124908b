/*
 * Sends one event to the app's interactions tracker for each track link it can fully read. It
 * returns quietly, with nothing tracked, in any of these cases: the link is missing, the category
 * is missing, the action is missing, or the action is an alias that fromAlias maps to null.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.track

import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command

/**
 * Sends a track link ("https://track?category=..&action=..&<data>") to the app's interactions
 * tracker: category and action from their parameters, every other parameter as event data.
 */
class TrackCommand : Command {
    override fun execute(action: Action) {
        val uri = action.link?.let { Uri.parse(it) } ?: return
        val category = uri.getQueryParameter(CATEGORY) ?: return
        val trackAction = uri.getQueryParameter(ACTION)
            ?.let { MobileInteractionsTracker.Action.fromAlias(it) } ?: return
        // Example: ?category=home&action=click&id=7 gives data {id=7}. getQueryParameter returns
        // the first value, so a repeated name keeps only its first value.
        val data = uri.queryParameterNames
            .filter { it != CATEGORY && it != ACTION }
            .associateWith { uri.getQueryParameter(it) }
        AbstractApplication.instance.applicationServices.mobileInteractionsTracker
            .track(trackAction, category, data)
    }

    companion object {
        private const val CATEGORY = "category"
        private const val ACTION = "action"
    }
}
