/*
 * Declares the app-level values that UPA tracking reads, such as version, partner, country and
 * social id. Most are nullable, while xClient and installationSource have fixed default getters.
 * authIsInitialized gates reading socialId.
 */
package com.ixnerex.whitelabel.upa.tracker

interface UpaTrackerAppContext {
    val appVersion: String?
    val appVersionCode: String?
    val channel: String?
    val portalName: String?
    val companyId: String?
    val partnerId: String?
    val countryCode: String?
    val language: String?
    val uow: String?
    val customUserAgent: String?
    val deviceId: String?
    val googleAdvertisingId: String?
    val upaTcli: String?
    val xClient: String
        get() = "android-app"
    val adjustAdid: String?
    val adjustCid: String?
    val socialId: String?
    val installationSource: String
        get() = "GooglePlay"

    fun authIsInitialized(): Boolean
}
