// Stand-ins for the webkit library's other settings types (the types of WebKit's globals), which no
// registry serves. The app's objects that fill them (config/webkit: WebKitAppInfo, WebKitExceptionTracker,
// WebKitRemoteConfig, WebKitUserAgentGenerator, WebKitBrowserHelper, WebKitIntentHelper,
// WebKitFirebaseAnalytics, WebKitPostMessageListener, WebkitPermissionTracker; commons.WebKitDebugContext)
// are not in the first commit and no code calls members on these globals, so they hold no members,
// except the debug cookies that the app reads off WebKitDebugContext.
package com.ixnerex.webkit.config

interface AppInfo

interface ExceptionTracker

interface RemoteConfig

interface UserAgentGenerator

interface WebBrowserHelper

interface IntentHelper

interface DebugConfig {
    val customDebugCookies: Map<String, String>?
}

interface FirebaseAnalytics

interface PostMessageListener

interface PermissionTracker
