/*
 * Wraps ConnectivityManager for network checks and callbacks. Both availability checks read the
 * capabilities of the active network. They return false when the service, the active network or
 * its capabilities are missing, and isWifiAvailable also requires Wi-Fi transport. Callback
 * registration listens for networks with internet capability, and the same callback instance must
 * later be passed to unregisterNetworkCallback.
 */
package com.ixnerex.whitelabel.utils.connectionCheck

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.newrelic.agent.android.instrumentation.LogInstrumentation

object ConnectionCheckImpl : ConnectionCheck {

    override fun isInternetAvailable(context: Context): Boolean {
        val connectivity =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        connectivity?.let {
            // activeNetwork is null when there is no default network; getNetworkCapabilities then
            // yields null and the method falls through to false.
            val capabilities = it.getNetworkCapabilities(connectivity.activeNetwork)
            capabilities?.let {
                // NET_CAPABILITY_INTERNET means the network claims internet access, not that
                // access was validated.
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        }
        return false
    }

    override fun registerNetworkCallback(
        context: Context,
        networkCallback: ConnectivityManager.NetworkCallback
    ) {
        val connectivity =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        // If the service lookup fails, nothing is registered and the callback never fires.
        connectivity?.registerNetworkCallback(request, networkCallback)
    }

    override fun unregisterNetworkCallback(
        context: Context,
        networkCallback: ConnectivityManager.NetworkCallback?
    ) {
        val connectivity =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        networkCallback?.let {
            // unregisterNetworkCallback throws for a callback that is not registered, so a second
            // unregister is caught here instead of crashing.
            try {
                connectivity?.unregisterNetworkCallback(networkCallback)
            } catch (ex: Exception) {
                // Exceptions with no message are dropped without any log.
                ex.message?.let { LogInstrumentation.d("Unexpected exception unregister NetworkCallback", it) }
            }
        }
    }

    override fun isWifiAvailable(context: Context): Boolean {
        val connectivity =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        connectivity?.let {
            // The active network is null-checked before its capabilities are requested.
            val capabilities = connectivity.getActiveNetwork()?.let { activeNetwork ->
                connectivity.getNetworkCapabilities(activeNetwork)
            }
            capabilities?.let {
                // Both must hold: a Wi-Fi network without internet capability returns false.
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        }
        return false
    }
}
