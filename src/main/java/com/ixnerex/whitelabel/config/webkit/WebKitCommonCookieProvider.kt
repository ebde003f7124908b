/*
 * Supplies the cookies webkit sets on its web views, rebuilt from app state on every read of
 * commonCookies. Values come from the environment, client info, Adjust tracking info, the
 * installation context, permission checks and remote config. Extra WebViewSettings cookies and
 * then debug cookies are merged on top. getCommonCookiesTag sums up the country and permission
 * state as one string.
 */
package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.CookieForPaths
import com.ixnerex.webkit.config.CommonCookiesProvider
import com.ixnerex.whitelabel.adjust.AdjustTracker
import com.ixnerex.whitelabel.commons.WebKitDebugContext
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.permissions.checker.LocationPermissionChecker
import com.ixnerex.whitelabel.commons.permissions.checker.NotificationPermissionChecker
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.commons.utils.AppFeaturesRemoteConfigHelper
import com.ixnerex.whitelabel.commons.webkit.WebViewSettings
import com.ixnerex.whitelabel.utils.context.clientInfo.WLClientInfoProvider
import java.net.URLEncoder

object WebKitCommonCookieProvider : CommonCookiesProvider {
    override val commonCookies: Map<String, String>
        get() = mutableMapOf<String, String>().apply {
            val environment = AbstractApplication.instance.applicationServices.environment
            val clientInfo = WLClientInfoProvider.getClientInfo(AbstractApplication.instance.applicationContext)
            this[COOKIE_TRACKER_ID] = AbstractApplication.instance.applicationServices.upaId
            // Client info and tracking info are URL-encoded as UTF-8, so characters such as
            // braces, quotes and spaces become safe cookie text.
            this[X_CLIENT_INFO] = URLEncoder.encode(clientInfo.toString(), UTF_8)
            this[X_TRACKING_INFO] =
                    URLEncoder.encode(createAdjustTrackingInfo().toJsonString(), UTF_8)
            // The country cookie is left out when countryCode is null, while lang is always set,
            // in lower case.
            environment.countryCode?.let { this[COUNTRY] = it }
            this[LANGUAGE] = environment.language.lowercase()
            this[X_UOW] = InstallationContext.getUow()
            this[ALLOW_NOTIFICATIONS] = NotificationPermissionChecker.isPermissionGranted(AbstractApplication.instance).toString()
            val appFeatures = AppFeaturesRemoteConfigHelper.getAppFeatures()
            if (appFeatures != null) {
                this[XDESP_APP_FEATURES] = appFeatures
            }
            // Extra cookies from WebViewSettings are merged next and debug cookies last. A key
            // they share with an earlier entry replaces it, so debug cookies win over all others.
            WebViewSettings.getWebViewSettings(null).commonExtraCookies?.let { this.putAll(it) }
            WebKitDebugContext.customDebugCookies?.let { this.putAll(it) }
        }.toMap()

    override val cookiesForPaths: List<CookieForPaths>
        get() = listOfNotNull()

    /**
     * Yields a string such as "ES|notification:true|location:false".
     */
    override fun getCommonCookiesTag(): String =
        with(StringBuilder()) {
            append(AbstractApplication.instance.applicationServices.environment.countryCode)
            append("|")
            append(getPermissions())
        }.toString()

    private fun createAdjustTrackingInfo() = AdjustTracker.getTrackingInfo()

    private fun getPermissions(): String =
        with(StringBuilder()) {
            append("notification:")
            append(NotificationPermissionChecker.isPermissionGranted(AbstractApplication.instance))
            append("|location:")
            append(LocationPermissionChecker.isPermissionGranted(AbstractApplication.instance))
        }.toString()

    private const val COOKIE_TRACKER_ID = "trackerid"
    private const val X_CLIENT_INFO = "X-ClientInfo"

    private const val UTF_8 = "utf-8"
    private const val X_TRACKING_INFO = "X-trackingInfo"
    private const val COUNTRY = "country"
    private const val LANGUAGE = "lang"
    private const val X_UOW = "X-UOW-CUSTOM"
    private const val ALLOW_NOTIFICATIONS = "AppAllowsNotifications"
    private const val XDESP_APP_FEATURES = "xdesp-AppFeatures"
}
