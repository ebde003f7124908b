/*
 * Sends boarding-pass analytics events and exception reports to the application's interaction and
 * exception trackers. The shared commonAttributes map is filled by trackShowBoardingPassView and
 * merged into the auto-dismiss and zoom events. Those events therefore carry the referrer and
 * product ID only after a show event has run. Both trackers are fetched once, when the object is
 * first used.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.track

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel.BoardingPassError
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import com.google.gson.Gson

object BoardingPassTracker {
    private val tracker: MobileInteractionsTracker =
        AbstractApplication.getInstance().applicationServices.mobileInteractionsTracker
    private val exceptionTracker: ExceptionTracker =
        AbstractApplication.getInstance().applicationServices.exceptionTracker
    private const val BOARDING_PASS_CATEGORY = "boardingPass"

    /**
     * This map is process-wide and never cleared here, so values persist across views until a
     * later show event overwrites them.
     */
    private val commonAttributes: MutableMap<String, String> = mutableMapOf()


    fun trackShowBoardingPassView(referrer: String?, productId: String?) {
        // A null referrer keeps any value from an earlier call rather than removing it.
        if (referrer != null) {
            commonAttributes["referrer"] = referrer
        }
        if (productId != null) {
            commonAttributes["productID"] = productId
        }

        tracker.track(
            MobileInteractionsTracker.Action.SHOW,
            BOARDING_PASS_CATEGORY,
            commonAttributes
        )
    }

    fun trackUserLoginFails(e: Throwable?) {
        // A null cause is replaced by a generic exception, so the warning is still logged.
        val throwable = e ?: Exception("User fails authentication flow")
        exceptionTracker.logWarningException("BoardingPass", throwable)
    }

    internal fun trackAutoDismiss(error: BoardingPassError) {
        Log.d("BoardingPassView", "boardingPassAutoDismiss called")
        val map: MutableMap<String, String> = mutableMapOf()
        // Only NoContent errors add their service parameters, serialized as JSON, and their
        // message when it is present.
        if (error is BoardingPassError.NoContent) {
            map["serviceParameter"] = Gson().toJson(error.serviceParameters)
            error.message?.let { map["message"] = it }
        }

        // Common attributes are added last, so they overwrite any same-named keys set above.
        map.putAll(commonAttributes)

        tracker.track(MobileInteractionsTracker.Action.AUTO_DISMISS, BOARDING_PASS_CATEGORY, map)
    }

    fun trackUserMakesZoomInBoardingPass(boardingPassId: String?) {
        val map: MutableMap<String, String> = mutableMapOf()
        map.putAll(commonAttributes)
        // Without an id, no click event is sent.
        if (boardingPassId != null) {
            map["id"] = boardingPassId

            tracker.track(MobileInteractionsTracker.Action.CLICK, BOARDING_PASS_CATEGORY, map)
        }
    }

    fun trackException(exception: Exception, caller: String? = null, attributes: Map<String, Any?>? = null) {
        Log.d("BoardingPass", "trackException = ${exception.message}, caller = $caller, attributes = $attributes")
        val map: MutableMap<String, String> = mutableMapOf()
        map.putAll(commonAttributes)

        exceptionTracker.trackException(exception, caller, attributes = attributes)
    }
}
