// Stand-ins for the webkit library's other settings types (the types of WebKit's globals), which no
// registry serves: the members that the app's objects filling them implement (config/webkit:
// WebKitAppInfo, WebKitExceptionTracker, WebKitRemoteConfig, WebKitUserAgentGenerator,
// WebKitBrowserHelper, WebKitIntentHelper, WebKitFirebaseAnalytics, WebKitPostMessageListener,
// WebkitPermissionTracker; commons.WebKitDebugContext), which the app's web views
// (commons/webkit/WebKitWebView) call, and the debug cookies that the app reads off WebKitDebugContext.
package com.ixnerex.webkit.config

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

interface AppInfo {
    val appVersion: String
}

interface ExceptionTracker {
    fun trackException(exception: Exception, message: String?)
    fun trackBreadcrumb(name: String, attributes: Map<String, Any?>?)
}

interface RemoteConfig {
    fun getString(key: String): String?
}

interface UserAgentGenerator {
    fun getUserAgent(): String
}

interface WebBrowserHelper {
    fun openInBrowser(context: Context, uri: Uri): Boolean
}

interface IntentHelper {
    fun getIntent(context: Context, uri: Uri): Intent?
}

interface DebugConfig {
    val customDebugCookies: Map<String, String>?
}

interface FirebaseAnalytics {
    fun logEvent(name: String, parameters: Bundle?)
}

interface PostMessageListener {
    fun onPostMessage(type: String?, name: String)
}

interface PermissionTracker {
    fun trackPermission(permission: String, granted: Boolean)
}
