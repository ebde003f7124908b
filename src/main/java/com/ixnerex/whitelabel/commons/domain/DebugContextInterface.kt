/*
 * Declares debug and diagnostics hooks whose members all have default bodies, so an implementation
 * overrides only what it changes; the defaults leave logging, crash reporting and analytics on,
 * and interaction tracing and forced default JSON off.
 */
package com.ixnerex.whitelabel.commons.domain

import android.content.Context
import android.content.Intent
import android.view.View

import okhttp3.Interceptor

interface DebugContextInterface {
    fun configureCookiesButton(context: Context, view: View, specificCookies: Map<String, String>?) {}
    fun getCustomUserAgent(): String? = null
    fun newrelicLoggingEnabled(): Boolean = true
    fun newrelicCrashReportingEnabled(): Boolean = true
    fun newrelicInteractionTracingEnabled(): Boolean = false
    fun isFirebaseAnalyticsEnabled(): Boolean = true
    fun forceDefaultJSON(): Boolean = false
    /**
     * Each default call builds a new empty map, so callers never share one.
     */
    fun getDebugHttpClientInterceptors(): Map<String, String> = mutableMapOf()
    fun getLoyaltyDebugHttpClientInterceptors(): List<Interceptor>? = null

    fun getDebugSettingsIntent(context: Context, debugFragmentType: DebugFragmentType): Intent? = null

    fun getHeadersForAuth(): Map<String, String> = mutableMapOf()
}
