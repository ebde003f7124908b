// Stand-in for the webkit library's settings (com.ixnerex.webkit.config.WebKit), which no registry
// serves: the globals that the app's config/webkit/WebKitInitializer sets, typed by the interfaces in
// this package that the app's objects implement. This replacement has no web views of its own, so it
// only holds them.
package com.ixnerex.webkit.config

import com.ixnerex.webkit.downloamanager.DownloadManagerUtils

object WebKit {
    lateinit var appInfo: AppInfo
    lateinit var commonCookiesProvider: CommonCookiesProvider
    lateinit var exceptionTracker: ExceptionTracker
    lateinit var remoteConfig: RemoteConfig
    lateinit var userAgentGenerator: UserAgentGenerator
    lateinit var webBrowserHelper: WebBrowserHelper
    lateinit var downloadManagerUtils: DownloadManagerUtils
    lateinit var intentHelper: IntentHelper
    var debugConfig: DebugConfig? = null
    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var postMessageListener: PostMessageListener
    lateinit var authApi: AuthApi
    var checkDuplicateCookieEnabled: Boolean = false
    lateinit var permissionTracker: PermissionTracker
}
