package com.ixnerex.whitelabel.services.uri.handler.nativeviews

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.widget.DespegarWidgetProvider

/**
 * The widget-install link (/app/widgetInstall): asks the launcher to pin the app's widget. It opens
 * no screen of its own, so the caller goes on with its fallback.
 */
class InstallWidgetIntentFactory(private val context: Context) : NativeIntentFactory {

    override fun canResolve(uri: Uri): Boolean = uri.path?.trimEnd('/') == PATH

    override fun createIntent(
        uri: Uri,
        navigationType: NavigationType,
        tabId: String?,
        navigationTitle: String?,
        webViewId: String?
    ): Intent? {
        AppWidgetManager.getInstance(context)
            .requestPinAppWidget(ComponentName(context, DespegarWidgetProvider::class.java), null, null)
        return null
    }

    companion object {
        const val PATH = "/app/widgetInstall"
    }
}
