/*
 * Builds and enqueues WorkManager requests that run WidgetUpdateScheduledWorker: a one-time
 * request for immediate updates, a 12-hour periodic request and a daily request that starts at
 * 00:02. All three requests need a connected network and store a tag string in their input data
 * under WORKER_TAG. scheduleWorkers cancels the midnight work and checks the state of each tag. It
 * then logs a breadcrumb, enqueues periodic work only when none is active, and always enqueues
 * fresh midnight work.
 */
package com.ixnerex.whitelabel.widget.scheduler

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import java.util.concurrent.TimeUnit

object WidgetWorkRequest {

    const val IMMEDIATE_WIDGET_WORK_TAG = "IMMEDIATE_WIDGET_WORK_TAG"

    /**
     * Input-data key under which each request carries a tag string to the worker.
     */
    const val WORKER_TAG = "WORK_TAG"

    private const val WIDGET_PERIODIC_WORK_TAG = "WIDGET_PERIODIC_WORK_TAG"

    /**
     * 720 minutes, used both as the repeat interval and as the initial delay of the periodic
     * request.
     */
    private const val PERIODIC_TIME_INTERVAL = 12L * 60 //12 HS

    /**
     * Old work request
     */
    private const val OLD_WIDGET_MIDNIGHT_WORK_TAG = "WIDGET_MIDNIGHT_WORK_TAG"

    /**
     * New work request that runs at midnight
     */
    private const val NEW_WIDGET_MIDNIGHT_WORK_TAG = "NEW_WIDGET_MIDNIGHT_WORK_TAG"

    /**
     * Shared by all three requests, so WorkManager holds each run until a network connection is
     * available.
     */
    private val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    /**
     * Built anew on each read, so each enqueue has its own request id.
     */
    val immediateWorkRequest: OneTimeWorkRequest get() =
        OneTimeWorkRequest.Builder(WidgetUpdateScheduledWorker::class.java)
            .setConstraints(constraints)
            .addTag(IMMEDIATE_WIDGET_WORK_TAG)
            .setInputData(
                Data.Builder().apply {
                    putString(WORKER_TAG, IMMEDIATE_WIDGET_WORK_TAG)
                }.build()
            )
            .build()

    /**
     * The get() calls block the calling thread until each WorkManager query finishes; workerTag is
     * used only in breadcrumbs.
     */
    suspend fun scheduleWorkers(context: Context, workerTag: String? = null) {
        val workManager = WorkManager.getInstance(context)

        workManager.apply {
            // Midnight work under both tags is cancelled on every call, while periodic work is
            // left running.
            cancelAllWorkByTag(NEW_WIDGET_MIDNIGHT_WORK_TAG)
            cancelAllWorkByTag(OLD_WIDGET_MIDNIGHT_WORK_TAG)

            // all() is true for an empty list, so a tag with no work counts as cancelled.
            val canceledOldWorkInfos =
                getWorkInfosByTag(OLD_WIDGET_MIDNIGHT_WORK_TAG).get().all { workInfo ->
                    workInfo.state == WorkInfo.State.CANCELLED
                }

            val canceledNewWorkInfos =
                getWorkInfosByTag(NEW_WIDGET_MIDNIGHT_WORK_TAG).get().all { workInfo ->
                    workInfo.state == WorkInfo.State.CANCELLED
                }

            // Periodic work is not cancelled above, so a single ENQUEUED or RUNNING entry makes
            // this false.
            val canceledPeriodicWorkInfos =
                getWorkInfosByTag(WIDGET_PERIODIC_WORK_TAG).get().all { workInfo ->
                    workInfo.state == WorkInfo.State.CANCELLED
                }

            AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(
                "WIDGET",
                mapOf(
                    "message" to "wereAllOldMidnightWorksCanceled :: $canceledOldWorkInfos, wereAllNewMidnightWorksCanceled :: $canceledNewWorkInfos, wereAllPeriodicWorksCanceled :: $canceledPeriodicWorkInfos",
                    "TAG" to workerTag
                )
            )

            // An active 12-hour chain is kept rather than restarted with a new delay.
            if (canceledPeriodicWorkInfos) {
                enqueue(periodicWorkRequest(workerTag))
            }
            enqueue(midnightWorkRequest(workerTag))
        }
    }

    /**
     * Repeats every 24 hours after a delay to the next day's 00:02: at 22:30 the delay is 92
     * minutes, and at 00:01 it is 1441 minutes. The request is tagged with the new tag, while its
     * input data carries the old tag string.
     */
    private fun midnightWorkRequest(workerTag: String?): WorkRequest {
        val initialDelay = SchedulerTimer.calculateInitialDelayForMidnight()

        AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(
            "WIDGET",
            mapOf(
                "message" to "Generando midnightWorkRequest para dentro de $initialDelay minutos",
                "TAG" to workerTag
            )
        )

        return PeriodicWorkRequest.Builder(
            WidgetUpdateScheduledWorker::class.java,
            24, TimeUnit.HOURS
        )
            .setConstraints(constraints)
            .addTag(NEW_WIDGET_MIDNIGHT_WORK_TAG)
            .setInitialDelay(initialDelay, TimeUnit.MINUTES)
            .setInputData(
                Data.Builder().apply {
                    putString(WORKER_TAG, OLD_WIDGET_MIDNIGHT_WORK_TAG)
                }.build()
            )
            .build()
    }

    /**
     * The first run comes 720 minutes after enqueue rather than at once, then repeats every 720
     * minutes.
     */
    private fun periodicWorkRequest(workerTag: String?): WorkRequest {
        AbstractApplication.instance.applicationServices.exceptionTracker.trackBreadcrumb(
            "WIDGET",
            mapOf(
                "message" to "Generando periodicWorkRequest para dentro de $PERIODIC_TIME_INTERVAL minutos",
                "TAG" to workerTag
            )
        )
        return PeriodicWorkRequest
            .Builder(
                WidgetUpdateScheduledWorker::class.java,
                PERIODIC_TIME_INTERVAL,
                TimeUnit.MINUTES
            ).apply {
                setConstraints(
                    constraints
                )
                addTag(WIDGET_PERIODIC_WORK_TAG)
                setInitialDelay(PERIODIC_TIME_INTERVAL, TimeUnit.MINUTES)
                setInputData(
                    Data.Builder().apply {
                        putString(WORKER_TAG, WIDGET_PERIODIC_WORK_TAG)
                    }.build()
                )
            }
            .build()
    }
}
