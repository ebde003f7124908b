package com.ixnerex.whitelabel.commons.domain

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Observes the process lifecycle: onStart when the app comes to the foreground, onStop when it
 * goes to the background.
 */
class AppLifecycleListener(
    private val onStart: () -> Unit,
    private val onStop: () -> Unit
) : DefaultLifecycleObserver {

    /**
     * The owner is ignored; each callback runs once per event delivered.
     */
    override fun onStart(owner: LifecycleOwner) = onStart()

    override fun onStop(owner: LifecycleOwner) = onStop()
}
