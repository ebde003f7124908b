/*
 * Title, text and deep link of one flight-status push.
 */
package com.ixnerex.whitelabel.tripmode.worker

data class FlightNotification(val title: String, val text: String, val deepLink: String)
