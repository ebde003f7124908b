package com.ixnerex.whitelabel.commons.ui.bottombar

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Keeps the bottom bar shown (or hidden) while the owner is resumed: it registers itself on the
 * owner's lifecycle and sets the bar on each resume.
 */
class SteadyBottomBarHandler(
    private val show: Boolean,
    private val host: BottomBarHost,
    owner: LifecycleOwner
) : BottomBarHandler, DefaultLifecycleObserver {

    init {
        // Registering here means constructing it is enough; the owner's lifecycle holds the
        // observer.
        owner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Reapplied on every resume, overriding changes other screens made meanwhile.
        host.showBottomBar(show)
    }
}
