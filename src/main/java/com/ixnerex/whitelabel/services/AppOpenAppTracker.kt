/*
 * Records each app open with UpaOpenAppTracker, AdjustTracker and the mobile interactions tracker.
 * trackOpenApp rewrites the incoming URI for some brands and falls back to the webkit domain when
 * there is none. It then sends the same parameters to each tracker; the mobile interactions event
 * carries a map of device, user, permission and Derbia data. The singleton keeps the elapsed
 * realtime of the last tracked open, which decides whether a lifecycle onStart counts as a new
 * open.
 */
package com.ixnerex.whitelabel.services

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import com.ixnerex.whitelabel.adjust.AdjustTracker
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.permissions.checker.LocationPermissionChecker
import com.ixnerex.whitelabel.commons.permissions.checker.NotificationPermissionChecker
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.services.OpenAppTracker
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.commons.utils.AppFeaturesRemoteConfigHelper
import com.ixnerex.whitelabel.communications.listeners.CommunicationsApi
import com.ixnerex.whitelabel.upa.tracker.UpaOpenAppTracker
import com.ixnerex.whitelabel.widget.DespegarWidgetProvider
import java.text.SimpleDateFormat
import java.util.Locale

object AppOpenAppTracker : OpenAppTracker {
    private const val BESTDAY_BRAND_NAME = "bestday"
    private const val VIAJANET_BRAND_NAME = "viajanet"
    private const val FALABELLA_BRAND_NAME = "falabella"
    private const val HTTPS = "https://"

    /**
     * Elapsed realtime of the last trackOpenApp call; 0 means none has run in this process.
     */
    private var prevOpenAppDateTime: Long = 0
    private val loginDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US)
    private const val APP_LIFECYCLE_ON_START_OPEN_APP_THRESHOLD_MILLIS = 2_000

    private const val PUSH_OPTION = "pushOption"
    private const val LOCATION_OPTION = "locationOption"
    private const val GRANTED = "granted"
    private const val DENIED = "denied"
    private const val DERBIA_TRIP_STATUS = "derbia_trip_status"
    private const val DERBIA_TRAVEL_HISTORY = "derbia_travel_history"
    private const val DERBIA_DATE = "derbia_date"

    override fun shouldTrackOpenAppForAppLifecycleOnStart(): Boolean {
        // False until trackOpenApp has run once; after that, true only when more than 2,000 ms
        // have passed. With the last open at 10,000, a time of 11,500 gives 1,500 and false, while
        // 12,500 gives 2,500 and true.
        return prevOpenAppDateTime != 0L && SystemClock.elapsedRealtime() - prevOpenAppDateTime > APP_LIFECYCLE_ON_START_OPEN_APP_THRESHOLD_MILLIS
    }

    override fun trackOpenApp(openAppUri: Uri?, referrer: Uri?, isColdStart: Boolean, context: Context) {
        val hasWidgetAlreadyConfigured = DespegarWidgetProvider.isThereAtLeastOneWidgetInstalled(context)
        // Stamped before the tracker calls, so the threshold measures from this open even if a
        // later call throws.
        prevOpenAppDateTime = SystemClock.elapsedRealtime()

        val fixedOpenAppUri = openAppUri?.let { Uri.parse(replaceFromMobileWL(it.toString())) }
        val defaultOpenAppUri = fixedOpenAppUri
            ?: AbstractApplication.getInstance().applicationServices.environment.webKitDomain()?.let { Uri.parse("$HTTPS$it") }

        // One parameter set is built and reused, so the Upa and Adjust events describe the same
        // open.
        val openAppParameters = UpaOpenAppTracker.buildOpenAppParameters(defaultOpenAppUri, referrer)
        UpaOpenAppTracker.trackOpenApp(openAppParameters)
        AdjustTracker.trackOpenApp(defaultOpenAppUri, UpaOpenAppTracker.convertForAdjustOpenApp(openAppParameters))
        trackOpenAppToMobileInteractions(defaultOpenAppUri, referrer, isColdStart, hasWidgetAlreadyConfigured)
    }

    @Suppress("LongMethod")
    private fun replaceFromMobileWL(urlString: String): String {
        val brandName = AbstractApplication.getInstance().applicationServices.brandName.lowercase()
        return when (brandName) {
            BESTDAY_BRAND_NAME -> urlString.replace("www.travel-one.example", "mobile-wl.travel-one.example", true)
            VIAJANET_BRAND_NAME -> urlString.replace("www.travel-two.example", "mobile-wl.travel-two.example", true)
            FALABELLA_BRAND_NAME -> urlString.replace("www.travel-three.", "mobile-wl.travel-three.", true)
            else -> urlString
        }
    }

    override fun trackOpenAppToMobileInteractions(
        openAppUri: Uri?,
        referrer: Uri?,
        isColdStart: Boolean,
        isWidgetInstalled: Boolean
    ) {
        // The map is supplied as a lambda, so it is built inside the tracker's track call rather
        // than here.
        AbstractApplication.getInstance().applicationServices.mobileInteractionsTracker.track(
            MobileInteractionsTracker.Action.OPEN,
            "open-app"
        ) {
            buildOpenAppToMobileInteractions(openAppUri, referrer, isColdStart, isWidgetInstalled)
        }
    }

    @Suppress("ComplexMethod", "TooGenericExceptionCaught")
    private fun buildOpenAppToMobileInteractions(
        openAppUri: Uri?,
        referrer: Uri?,
        isColdStart: Boolean,
        isWidgetInstalled: Boolean
    ): Map<String, String> = mutableMapOf<String, String>().apply {
        // Optional values are added only when non-null, so the event omits keys such as url,
        // referrer, adid or fcm_token instead of sending empty ones.
        openAppUri?.also {
            put("url", it.toString())
        }
        referrer?.also {
            put("referrer", it.toString())
        }
        put("app_name", "AndroidApp")
        put("app_version_code", AndroidUtils.getAppVersionCode().toString())
        put("app_hardware_model", AndroidUtils.getDeviceModel())
        put("app_system_version", AndroidUtils.getPlatformVersion())
        put("coldStart", isColdStart.toString())
        put("widgets_installed", isWidgetInstalled.toString())

        val environment = AbstractApplication.getInstance().applicationServices.environment
        environment.countryCode?.also {
            put("country", it)
            // Language and country are joined with a hyphen, so language es with country AR gives
            // es-AR.
            put("app_language_and_country", environment.language + "-" + it)
        }

        AdjustTracker.getAdjustAdid()?.also {
            put("adid", it)
        }

        try {
            // loggedLevel is sent whenever AuthApi is initialized, even with nobody logged in,
            // while social_id and loginDate need a user. Any exception is logged as a warning and
            // the remaining keys are still added.
            if (AuthApi.isInitialized()) {
                AuthApi.get().run {
                    userLogged?.let {
                        put("social_id", it.id)
                        accessTokenCreationDate?.also { date ->
                            put("loginDate", loginDateFormat.format(date))
                        }
                    }
                    put("loggedLevel", userLoggedLevel.name.lowercase(Locale.ROOT))
                }
            }
        } catch (ex: Exception) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                "Unexpected Exception trying to get logged user data",
                ex
            )
        }

        CommunicationsApi.firebaseFcmToken?.also {
            put("fcm_token", it)
        }

        AbstractApplication.getInstance().applicationServices.userEnvironment.readLastUserDerbiaStatus()?.also { derbiaStatus  ->
            derbiaStatus.tripStatus?.also {
                put(DERBIA_TRIP_STATUS, it)
            }
            derbiaStatus.travelHistory?.also {
                put(DERBIA_TRAVEL_HISTORY, it)
            }
            derbiaStatus.derbiaDate?.also {
                put(DERBIA_DATE, loginDateFormat.format(it))
            }
        }

        AppFeaturesRemoteConfigHelper.getAppFeatures()?.let {
            put("xdesp-AppFeatures", it)
        }

        // Permission entries go in last, so they would replace any earlier key with the same name.
        putAll(getPermissionsStatus(AbstractApplication.getInstance()))
    }

    /**
     * Maps the push and location permissions to granted or denied under pushOption and
     * locationOption.
     */
    private fun getPermissionsStatus(context: Context): Map<String, String> {
        val isPushGranted = NotificationPermissionChecker.isPermissionGranted(context)
        val isLocationGranted = LocationPermissionChecker.isPermissionGranted(context)
        return mapOf(
            PUSH_OPTION to if (isPushGranted) GRANTED else DENIED,
            LOCATION_OPTION to if (isLocationGranted) GRANTED else DENIED
        )
    }
}
