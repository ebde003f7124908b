package com.ixnerex.whitelabel.utils.connectionCheck

import android.content.Context
import android.net.ConnectivityManager

/**
 * Connectivity checks and network callbacks; [ConnectionCheckImpl] answers through the
 * ConnectivityManager.
 */
interface ConnectionCheck {
    fun isInternetAvailable(context: Context): Boolean
    fun registerNetworkCallback(context: Context, networkCallback: ConnectivityManager.NetworkCallback)
    fun unregisterNetworkCallback(context: Context, networkCallback: ConnectivityManager.NetworkCallback?)
    fun isWifiAvailable(context: Context): Boolean
}
