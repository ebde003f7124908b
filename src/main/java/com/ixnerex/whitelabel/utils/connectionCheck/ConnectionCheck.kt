/*
 * Declares network checks that take a Context: internet and Wi-Fi availability queries, plus
 * registering or unregistering a ConnectivityManager.NetworkCallback; unregister accepts a null
 * callback.
 */
package com.ixnerex.whitelabel.utils.connectionCheck

import android.content.Context
import android.net.ConnectivityManager

interface ConnectionCheck {
    fun isInternetAvailable(context: Context): Boolean
    fun registerNetworkCallback(context: Context, networkCallback: ConnectivityManager.NetworkCallback)
    fun unregisterNetworkCallback(context: Context, networkCallback: ConnectivityManager.NetworkCallback?)
    fun isWifiAvailable(context: Context): Boolean
}
