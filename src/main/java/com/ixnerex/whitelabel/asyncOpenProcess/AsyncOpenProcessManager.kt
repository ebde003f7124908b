/*
 * Enqueues startup background work as two unique WorkManager chains. The first runs only for a
 * logged-in user: silent login, then Derbia, trip mode, boarding pass and widget update, each step
 * starting after the previous one succeeds. The second runs regardless of login: mobile
 * geolocation, then widget update. Both use KEEP, so calling initWorkers while a chain of the same
 * name is unfinished adds nothing.
 */
package com.ixnerex.whitelabel.asyncOpenProcess

import android.content.Context

import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.work.SilentLoginWorker
import com.ixnerex.whitelabel.services.derbia.worker.DerbiaRequestWorker
import com.ixnerex.whitelabel.services.location.worker.MobileGeoWorker
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.worker.BoardingPassWorker
import com.ixnerex.whitelabel.tripmode.services.worker.TripModeRequestWorker
import com.ixnerex.whitelabel.upa.tracker.pageviewid.PageViewIdRepositoryImpl
import com.ixnerex.whitelabel.widget.scheduler.WidgetWorkRequest

object AsyncOpenProcessManager {

    /**
     * Read once when the object is first initialized, so the silent login request carries this
     * page view id for the rest of the process.
     */
    private val pageViewId = PageViewIdRepositoryImpl.getInstance().value

    /**
     * Requests are built once; each chain below gets its own widget request, built when read.
     */
    private var silentLoginWorkRequest = SilentLoginWorker.workRequest(pageViewId)
    private var derbiaWorkRequest = DerbiaRequestWorker.getRequestWorker()
    private var mobileGeoWorkRequest = MobileGeoWorker.getRequestWorker()
    private var tripModeWorkRequest = TripModeRequestWorker.getRequestWorker()
    private val updateWidgetWorkRequest get() = WidgetWorkRequest.immediateWorkRequest
	private var boardingPassWorker = BoardingPassWorker.getRequestWorker()

    /**
     * The login chain is tried first, but the two chains have different unique names, so neither
     * waits on the other.
     */
    fun initWorkers(context: Context){
        initWorksWithSilentLoginRequest(context)
        initWorkWithOutLoginRequest(context)
    }

    private fun initWorksWithSilentLoginRequest(context: Context){
        // AuthApi.get() is reached only after isInitialized() is true. If auth is not initialized
        // or no user is logged in, the whole chain is skipped without error.
        if (AuthApi.isInitialized()) {
            val authApi: AuthApi = AuthApi.get()
            val isLoggedIn = authApi.isUserLoggedIn
            if (isLoggedIn) {
                // With chained work, a failed step fails all steps after it, so a silent login
                // failure also stops the widget update in this chain.
                WorkManager
                    .getInstance(context)
                    .beginUniqueWork(
                        "AsyncWorks",
                        ExistingWorkPolicy.KEEP,
                        silentLoginWorkRequest
                    )
                    .then(derbiaWorkRequest)
                    .then(tripModeWorkRequest)
					.then(boardingPassWorker)
                    .then(updateWidgetWorkRequest)
                    .enqueue()
            }
        }
    }

    /**
     * Geolocation does not depend on a session, so this chain is enqueued on every call.
     */
    private fun initWorkWithOutLoginRequest(context: Context){
        WorkManager
            .getInstance(context)
            .beginUniqueWork(
                "AsyncWithOutLoginWorks",
                ExistingWorkPolicy.KEEP,
                mobileGeoWorkRequest
            )
            .then(updateWidgetWorkRequest)
            .enqueue()
    }
}
