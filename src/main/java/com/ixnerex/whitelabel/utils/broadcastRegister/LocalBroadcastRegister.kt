/*
 * Ties a receiver's registration with LocalBroadcastManager to a lifecycle: it registers on
 * onStart and unregisters on onStop. The broadcastIsRegistered flag keeps the two calls paired, so
 * a repeated onStart never adds the receiver twice.
 */
package com.ixnerex.whitelabel.utils.broadcastRegister

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.newrelic.agent.android.instrumentation.LogInstrumentation

class LocalBroadcastRegister(
    private val actualContext: Context,
    private val broadcastReceiver: BroadcastReceiver,
    private val intentFilter: IntentFilter,
) : DefaultLifecycleObserver {
    private var broadcastIsRegistered = false

    private fun registerReceiver() {
        // LocalBroadcastManager delivers only broadcasts sent through it inside this process, so
        // no export flag applies.
        LocalBroadcastManager.getInstance(actualContext)
            .registerReceiver(broadcastReceiver, intentFilter)
        broadcastIsRegistered = true
        // The log reads the filter's first action, so the filter must hold at least one action.
        LogInstrumentation.d("LocalBroadcastRegister", "Register broadcast receiver ${intentFilter.getAction(0)}")
    }

    override fun onStart(owner: LifecycleOwner) {
        if (!broadcastIsRegistered) {
            registerReceiver()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        if (broadcastIsRegistered) {
            // getInstance returns the same process-wide manager that registered the receiver, so
            // unregistering through a new call reaches it.
            LocalBroadcastManager.getInstance(actualContext).unregisterReceiver(broadcastReceiver)
            LogInstrumentation.d("LocalBroadcastRegister", "Unregister broadcast receiver ${intentFilter.getAction(0)}")
            broadcastIsRegistered = false
        }
    }
}
