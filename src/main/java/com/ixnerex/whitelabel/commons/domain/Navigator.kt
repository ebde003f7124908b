/*
 * Declares the navigation contract: building intents for deep links, home, splash and country
 * selection screens, and starting activities, with nullable returns where no destination may
 * exist.
 */
package com.ixnerex.whitelabel.commons.domain

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Context, uri and url are required; the intent to start may be null.
 */
interface Navigator {

    fun isInternalIntent(context: Context, intent: Intent): Boolean

    /**
     * Accepts a null intent, unlike startActivityWithHomeInStack, and returns a Boolean result.
     */
    fun safeStartActivity(context: Context, intent: Intent?): Boolean

    fun startWithDeepLink(context: Context, uri: Uri)

    /**
     * May return null, unlike getStartWithDeepLinkIntent, which is declared non-null.
     */
    fun getIntent(context: Context, uri: Uri, title: String? = null): Intent?

    fun getCountrySelectionOnBoardingIntent(context: Context): Intent

    fun getCountrySelectionAccountIntent(context: Context): Intent

    fun getPendingIntent(context: Context, url: String, trackingData: String? = null): PendingIntent

    fun getStartWithDeepLinkIntent(context: Context, uri: Uri): Intent

    fun startSettingsApp(context: Context)

    fun startActivityWithHomeInStack(context: Context, intent: Intent)

    fun getDebugSettingsIntent(context: Context, debugFragmentType: DebugFragmentType): Intent?

    fun getRestartHomeIntent(context: Context): Intent

    fun getResetCurrentTabHomeIntent(context: Context): Intent

    /**
     * When called with no extra arguments, tabId is null and resetTab is false.
     */
    fun getHomeIntent(context: Context, tabId: String? = null, resetTab: Boolean = false): Intent

    fun getSplashIntent(context: Context, nextIntent: Intent?): Intent

    fun isDeepLinkDispatcherActivity(component: ComponentName?): Boolean
}
