/*
 * Sends geo tracking data as string key-value pairs.
 */
package com.ixnerex.whitelabel.commons.services

interface MobileGeoTracker {
    fun track(data: Map<String, String>)
}
