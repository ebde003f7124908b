package com.ixnerex.whitelabel.services

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity
import com.ixnerex.whitelabel.commons.domain.DebugFragmentType
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.RestrictedNavigationFragmentContainer
import com.ixnerex.whitelabel.commons.services.UriHandlerManager
import com.ixnerex.whitelabel.domain.DebugContext
import com.ixnerex.whitelabel.home.ui.country.account.CountrySelectorAccountActivity
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingActivity
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import java.util.Random
import kotlin.math.abs

class AppNavigator(
    private val uriHandlerManager: UriHandlerManager,
    private val exceptionTracker: ExceptionTracker
) : Navigator {

    override fun getCountrySelectionAccountIntent(context: Context): Intent = CountrySelectorAccountActivity.getIntent(context)

    override fun getCountrySelectionOnBoardingIntent(context: Context): Intent = CountrySelectorOnBoardingActivity.getIntent(context)

    override fun getDebugSettingsIntent(context: Context, debugFragmentType: DebugFragmentType): Intent? =
        DebugContext.getDebugSettingsIntent(context, debugFragmentType)

    override fun getHomeIntent(context: Context, tabId: String?, resetTab: Boolean): Intent = HomeActivity.getIntent(context, tabId, resetTab = resetTab)

    override fun getRestartHomeIntent(context: Context): Intent = HomeActivity.restartIntent(context)

    override fun getResetCurrentTabHomeIntent(context: Context): Intent = HomeActivity.getResetCurrentTabIntent(context)

    override fun getSplashIntent(context: Context, nextIntent: Intent?): Intent = SplashActivity.getIntent(context, nextIntent)

    /**
     * A uri without a scheme is logged as a warning and yields null instead of an intent.
     */
    override fun getIntent(context: Context, uri: Uri, title: String?): Intent? {
        if (uri.scheme == null) {
            exceptionTracker.logWarningException("Invalid Uri with null scheme, uri=$uri ")
            return null
        }

        // Inside an Activity the handler manager resolves the uri, limited to the container's
        // navigation types when the activity is a RestrictedNavigationFragmentContainer; a null
        // set is passed otherwise. Any other context gets a plain view intent bound to this
        // package, with NEW_TASK because a non-Activity context has no task to start into.
        return if (context is Activity) {
            val fragmentContainer = context as? RestrictedNavigationFragmentContainer
            val restrictedNavigationTypes: Set<NavigationType>? = fragmentContainer?.restrictToNavigationTypes
            uriHandlerManager.resolveIntent(uri, restrictedNavigationTypes).intent
        } else {
            Intent(Intent.ACTION_VIEW, uri)
                .setPackage(context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }?.also { intent ->
            title?.let { intent.putExtra("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TITLE", it) }
        }
    }

    /**
     * An intent with no package set counts as external.
     */
    override fun isInternalIntent(context: Context, intent: Intent): Boolean {
        return context.packageName == intent.`package`
    }

    override fun getPendingIntent(context: Context, url: String, trackingData: String?): PendingIntent {
        val deeplinkIntent = Intent(context, DeepLinkDispatcherActivity::class.java)
        val deepLinkUri = Uri.parse(url)
        // The random query parameter makes each data uri distinct, so a PendingIntent for a url
        // already pending does not match the old one and keeps its own tracking extras. The
        // request code is likewise random, below 65000.
        deeplinkIntent.data = deepLinkUri.addRandomParam()
        deeplinkIntent.setPackage(context.packageName)
        deeplinkIntent.putExtra("com.ixnerex.whitelabel.tracking_data", trackingData)
        return PendingIntent.getActivity(
            context,
            abs(Random().nextInt(65000)),
            deeplinkIntent,
            pendingIntentFlag()
        )
    }

    override fun getStartWithDeepLinkIntent(context: Context, uri: Uri): Intent {
        return Intent(context, DeepLinkDispatcherActivity::class.java).apply {
            data = uri
            setPackage(context.packageName)
        }
    }

    override fun startWithDeepLink(context: Context, uri: Uri) {
        safeStartActivity(context, getStartWithDeepLinkIntent(context, uri))
    }

    private fun pendingIntentFlag(): Int {
        // From Android S on, a mutability flag is required; below it, UPDATE_CURRENT replaces the
        // extras of a matching pending intent.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    private fun Uri.addRandomParam(): Uri {
        val urlBuilder = StringBuilder(this.toString())
        // A slash is added only to a bare scheme and host with no query, so the parameter follows
        // a path.
        if (pathSegments.isEmpty() && query.isNullOrEmpty() && !this.toString().endsWith("/")) {
            urlBuilder.append("/")
        }
        urlBuilder.append(if (query.isNullOrEmpty()) "?" else "&").append("rnd-pn=").append(abs(Random().nextInt()))
        return Uri.parse(urlBuilder.toString())
    }

    override fun startActivityWithHomeInStack(context: Context, intent: Intent) {
        HomeActivity.startActivityWhitHomeInStack(context, intent)
    }

    @Suppress("TooGenericExceptionCaught")
    override fun safeStartActivity(context: Context, intent: Intent?): Boolean {
        // Returns true only when startActivity did not throw; a null intent returns false without
        // logging.
        return try {
            if (intent != null) {
                context.startActivity(intent)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            exceptionTracker.logWarningException("Error in startActivity() with intent $intent", e)
            false
        }
    }

    override fun isDeepLinkDispatcherActivity(component: ComponentName?): Boolean {
        return component?.className == DeepLinkDispatcherActivity::class.java.name
    }

    /**
     * Opens this app's system details page; any failure is logged and swallowed.
     */
    override fun startSettingsApp(context: Context) {
        try {
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                addCategory(Intent.CATEGORY_DEFAULT)
                data = Uri.parse("package:" + context.packageName)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            exceptionTracker.logWarningException("Could not open app settings. ", e)
        }
    }

}
