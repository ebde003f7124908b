/*
 * Tracks internet availability for the boarding pass screen by acting as both a network callback
 * and a lifecycle observer. The flag starts from a one-off check at construction. While the
 * callback is registered, onAvailable and onLost overwrite it. onStart registers the callback and
 * onStop removes it, and checkerIsRegistered prevents a double registration.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheckImpl

class BoardingPassConnectionCheckImpl(context: Context) : ConnectivityManager.NetworkCallback(),
    BoardingPassConnectionCheck, DefaultLifecycleObserver {

    private var checkerIsRegistered = false
    private var context: Context = context
    private var internetAvailable = ConnectionCheckImpl.isInternetAvailable(context = context)


    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        internetAvailable = true
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        internetAvailable = false
    }

    /**
     * While the callback is unregistered, this returns the last value seen, not a fresh check.
     */
    override fun isInternetAvailable(): Boolean =
        internetAvailable

    override fun onStop(owner: LifecycleOwner) {
        if (checkerIsRegistered) {
            ConnectionCheckImpl.unregisterNetworkCallback(context = context, networkCallback = this)
            checkerIsRegistered = false
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        if (!checkerIsRegistered) {
            ConnectionCheckImpl.registerNetworkCallback(context, this)
            checkerIsRegistered = true
        }
    }
}
