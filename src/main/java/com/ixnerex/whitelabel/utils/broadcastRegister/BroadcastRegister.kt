/*
 * Ties a BroadcastReceiver's registration to a lifecycle once this is added as an observer: it
 * registers on onStart and unregisters on onStop. The broadcastIsRegistered flag keeps the calls
 * paired, so a repeated onStart does not register twice. An onStop without a prior registration
 * skips unregisterReceiver, which throws for a receiver it does not know.
 */
package com.ixnerex.whitelabel.utils.broadcastRegister

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.newrelic.agent.android.instrumentation.LogInstrumentation

class BroadcastRegister(
    private val actualContext: Context,
    private val broadcastReceiver: BroadcastReceiver,
    private val intentFilter: IntentFilter
) :
    DefaultLifecycleObserver {
    private var broadcastIsRegistered = false

    private fun registerReceiver() {
        ContextCompat.registerReceiver(
            actualContext,
            broadcastReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        broadcastIsRegistered = true
        // The log reads the filter's first action, so the filter must hold at least one action.
        LogInstrumentation.d("BroadcastRegister", "Register broadcast receiver ${intentFilter.getAction(0)}")
    }

    override fun onStart(owner: LifecycleOwner) {
        if (!broadcastIsRegistered) {
            registerReceiver()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        if (broadcastIsRegistered) {
            // This must run on the same context that registered the receiver.
            actualContext.unregisterReceiver(broadcastReceiver)
            LogInstrumentation.d("BroadcastRegister", "Unregister broadcast receiver ${intentFilter.getAction(0)}")
            broadcastIsRegistered = false
        }
    }

}
