package com.ixnerex.whitelabel.services.interactions

import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.upa.tracker.MobileInteractionsTopicTracker

/** Mobile interactions go to the UPA "mobile_interactions" topic under the action's alias; null values are left out. */
object AppMobileInteractionsTracker : MobileInteractionsTracker {

    override fun track(action: MobileInteractionsTracker.Action, category: String, data: Map<String, String?>?) {
        MobileInteractionsTopicTracker.track(action.alias, category, data?.nonNullValues())
    }

    override fun track(
        action: MobileInteractionsTracker.Action,
        category: String,
        buildEventData: (suspend () -> Map<String, String?>)?
    ) {
        if (buildEventData == null) {
            track(action, category, null as Map<String, String?>?)
        } else {
            MobileInteractionsTopicTracker.track(action.alias, category) { buildEventData().nonNullValues() }
        }
    }

    private fun Map<String, String?>.nonNullValues(): Map<String, String> =
        mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
}
