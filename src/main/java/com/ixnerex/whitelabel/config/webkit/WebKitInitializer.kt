/*
 * Plugs the app's own implementations into the WebKit library's global settings in one call. Each
 * line overwrites a WebKit property, so anything WebKit reads before init runs still has its
 * earlier value. The production flag decides two things: whether a debug context is attached and
 * whether duplicate cookies are checked.
 */
package com.ixnerex.whitelabel.config.webkit

import com.ixnerex.webkit.config.WebKit
import com.ixnerex.whitelabel.commons.WebKitDebugContext
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.utils.FileManager

object WebKitInitializer {

  /**
   * The flag defaults to production, so a caller that omits it gets no debug context and no
   * duplicate-cookie check.
   */
  fun init(
    isProductionEnvironment: Boolean = true,
    firebaseAnalyticsHelper: FirebaseAnalyticsHelper,
    eventBus: EventBus
  ) {
    WebKit.appInfo = WebKitAppInfo
    WebKit.commonCookiesProvider = WebKitCommonCookieProvider
    WebKit.exceptionTracker = WebKitExceptionTracker
    WebKit.remoteConfig = WebKitRemoteConfig
    WebKit.userAgentGenerator = WebKitUserAgentGenerator
    WebKit.webBrowserHelper = WebKitBrowserHelper
    // This needs AbstractApplication.instance to be set already, because the download helper
    // builds its FileManager from the application context.
    WebKit.downloadManagerUtils = WebKitDownloadManagerUtils(FileManager(AbstractApplication.instance.applicationContext))
    WebKit.intentHelper = WebKitIntentHelper
    WebKit.debugConfig = if (isProductionEnvironment) null else WebKitDebugContext
    WebKit.firebaseAnalytics = WebKitFirebaseAnalytics(firebaseAnalyticsHelper, eventBus)
    WebKit.postMessageListener = WebKitPostMessageListener(eventBus)
    WebKit.authApi = WebKitAuthApi
    WebKit.checkDuplicateCookieEnabled = !isProductionEnvironment
    WebKit.permissionTracker = WebkitPermissionTracker
  }
}
