/*
 * Runs as one-time work built by getRequestWorker. The preload runs only when the manager is a
 * TripModeManagerImpl and the model held by the reload has a trip id.
 */
package com.ixnerex.whitelabel.tripmode.services.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.tripmode.flow.usecase.TripProductInfoUseCaseImpl
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.services.TripModeManagerImpl
import kotlinx.coroutines.coroutineScope

/**
 * Start-up step: reloads trip mode and preloads the trip's products (which schedules the flight
 * notifications). A failure is logged and never stops the chain.
 */
class TripModeRequestWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = coroutineScope {
        try {
            val manager = AbstractApplication.instance.applicationServices.tripModeManager
            // The reload goes first because it sets the model whose trip id the preload reads.
            manager.reloadData(this)
            (manager as? TripModeManagerImpl)?.model?.tripId?.let { tripId ->
                TripProductInfoUseCaseImpl.getInstance(applicationContext).preloadTripProductsInfo(tripId)
            }
        } catch (e: Exception) {
            Log.logHandledException(e)
        }
        // Success is returned on every path, including after a caught exception.
        Result.success()
    }

    companion object {
        /**
         * Built without constraints, delay or input data.
         */
        fun getRequestWorker(): OneTimeWorkRequest = OneTimeWorkRequestBuilder<TripModeRequestWorker>().build()
    }
}
