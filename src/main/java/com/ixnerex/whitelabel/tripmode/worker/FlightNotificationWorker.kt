/*
 * newInstance packs a push's title, text and deep link into the input data of a delayed one-time
 * request. When the work runs, doWork reads them back, posts the notification and tracks it.
 */
package com.ixnerex.whitelabel.tripmode.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.tripmode.tracker.TripModeFlightStatusTracker
import java.util.concurrent.TimeUnit

/** Shows the flight-status local push; tapping it opens the push's deep link. */
class FlightNotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        // Without a deep link there is no tap target, so the work fails and nothing is shown;
        // title and text may be null.
        val deepLink = inputData.getString(KEY_DEEP_LINK) ?: return Result.failure()
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O on, where posting needs one; the channel id also
        // serves as its visible name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(inputData.getString(KEY_TITLE))
            .setContentText(inputData.getString(KEY_TEXT))
            .setAutoCancel(true)
            .setContentIntent(
                AbstractApplication.instance.applicationServices.navigator.getPendingIntent(applicationContext, deepLink)
            )
            .build()
        // The deep link's hash is the notification id, so a second push with the same link
        // replaces the first.
        manager.notify(deepLink.hashCode(), notification)
        TripModeFlightStatusTracker.showNotification(deepLink)
        return Result.success()
    }

    /**
     * newInstance's duration is a delay in milliseconds counted from enqueueing, e.g. 3600000
     * waits one hour before doWork runs.
     */
    companion object {
        private const val CHANNEL_ID = "flight_status"
        private const val KEY_TITLE = "title"
        private const val KEY_TEXT = "text"
        /**
         * These keys are shared by newInstance and doWork; renaming one side breaks the other.
         */
        private const val KEY_DEEP_LINK = "deep_link"

        /** A one-time request that shows the push after [duration] milliseconds. */
        fun newInstance(duration: Long, flightNotification: FlightNotification): WorkRequest =
            OneTimeWorkRequestBuilder<FlightNotificationWorker>()
                .setInitialDelay(duration, TimeUnit.MILLISECONDS)
                .setInputData(
                    workDataOf(
                        KEY_TITLE to flightNotification.title,
                        KEY_TEXT to flightNotification.text,
                        KEY_DEEP_LINK to flightNotification.deepLink
                    )
                )
                .build()
    }
}
