/*
 * Sends voucher events to the mobile interactions tracker under one category. Opening is a click,
 * while downloads and deletes are responses. Each event carries an action key and the URL or file.
 */
package com.ixnerex.whitelabel.tripmode.tracker

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker.Action

/** Voucher interaction events. */
object TripModeVouchersTracker {
    private const val CATEGORY = "tripMode-vouchers"

    /**
     * Reads the tracker on each call.
     */
    private fun log(action: Action, data: Map<String, String>) =
        AbstractApplication.instance.applicationServices.mobileInteractionsTracker.track(action, CATEGORY, data)

    fun logOpenVoucher(link: String) = log(Action.CLICK, mapOf("action" to "open", "url" to link))

    fun logDownloadVoucher(url: String) = log(Action.RESPONSE, mapOf("action" to "download", "url" to url))

    fun logDeleteVoucher(fileName: String) = log(Action.RESPONSE, mapOf("action" to "delete", "file" to fileName))
}
