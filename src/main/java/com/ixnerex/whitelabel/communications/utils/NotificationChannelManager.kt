/*
 * Builds the default notification channel from the application context and a string resource, with
 * default importance, under a fixed id that notifications can be posted to.
 */
package com.ixnerex.whitelabel.communications.utils

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import com.ixnerex.whitelabel.commons.R
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

/** Creates the app's default notification channel; with force it is set again even if it exists. */
object NotificationChannelManager {
    const val DEFAULT_CHANNEL_ID = "default"

    fun updateWithDefaultChannels(force: Boolean) {
        val context = AbstractApplication.instance.applicationContext
        val manager = NotificationManagerCompat.from(context)
        // Without force, an existing default channel is left untouched. With force it is created
        // again, which lets a changed name string reach it.
        if (!force && manager.getNotificationChannelCompat(DEFAULT_CHANNEL_ID) != null) return
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(DEFAULT_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.wl_notification_channel_default))
                .build()
        )
    }
}
