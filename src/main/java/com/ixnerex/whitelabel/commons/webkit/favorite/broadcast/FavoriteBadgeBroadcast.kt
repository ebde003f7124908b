/*
 * Receives local broadcasts asking for the favorite badge and forwards them to a
 * FavoriteBadgeListener. Registration is handled by a LocalBroadcastRegister, which is attached as
 * an observer of the activity's lifecycle.
 */
package com.ixnerex.whitelabel.commons.webkit.favorite.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.FragmentActivity
import com.ixnerex.whitelabel.utils.broadcastRegister.LocalBroadcastRegister

/**
 * Registers a BroadcastReceiver, bound to the activity lifecycle, that notifies the listener when the favorite badge
 * should be shown.
 */
class FavoriteBadgeBroadcast(
    activity: FragmentActivity, private val listener: FavoriteBadgeListener
) : BroadcastReceiver() {

    companion object {
        /**
         * The same constant builds the IntentFilter and is checked again in onReceive.
         */
        const val ACTION_SHOW_FAVORITE_BADGE = "com.ixnerex.whitelabel.action.SHOW_FAVORITE_BADGE"
    }

    private val broadcastReceiverRegisterHandler =
        LocalBroadcastRegister(activity, this, IntentFilter(ACTION_SHOW_FAVORITE_BADGE))

    /**
     * Runs after the property above is set, because Kotlin runs initializers in declaration order.
     */
    init {
        activity.lifecycle.addObserver(broadcastReceiverRegisterHandler)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action is ignored.
        if (intent?.action == ACTION_SHOW_FAVORITE_BADGE) {
            listener.onShowFavoriteBadge()
        }
    }
}
