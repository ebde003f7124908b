package com.ixnerex.whitelabel.home.badges.trigger

import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus

/**
 * Asks the tab bar's badge presenters to look for badges again when the Derbia status of the user
 * changes (badges may target a user type).
 */
class BadgeTriggerCoordinator private constructor() {
    private val subscribers = mutableListOf<() -> Unit>()

    fun subscribeToBadgeTrigger(callback: () -> Unit) {
        subscribers.add(callback)
    }

    fun updateDerbiaStatus(status: DerbiaStatus) {
        // Iterates over a copy, so a callback can subscribe another one during the pass without a
        // ConcurrentModificationException.
        subscribers.toList().forEach { it() }
    }

    companion object {
        private val instance = BadgeTriggerCoordinator()

        @JvmStatic
        fun getInstance() = instance
    }
}
