/*
 * Base Android Application that publishes itself as a process-wide singleton and forwards process
 * start and stop events to hooks that subclasses implement. Subclasses supply the
 * ApplicationServices graph, which configureLocale reads to force the app locale onto a context.
 * Because instance is assigned in onCreate, reading it earlier throws
 * UninitializedPropertyAccessException.
 */
package com.ixnerex.whitelabel.commons.domain

import android.app.Application
import android.content.Context
import android.os.LocaleList
import androidx.lifecycle.ProcessLifecycleOwner
import com.ixnerex.whitelabel.commons.domain.environment.Portal
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

abstract class AbstractApplication: Application() {
    override fun onCreate() {
        super.onCreate()
        // Set before the lifecycle observer is registered, so the start and stop hooks can already
        // reach the companion instance.
        instance = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            AppLifecycleListener({ onStartApplication() }, { onStopApplication() })
        )
    }

    abstract val isEnteringForeground: Boolean

    abstract fun onStartApplication()
    abstract fun onStopApplication()

    fun configureLocale(context: Context?) {
        try {
            // The HOTEL_DO portal keeps the system locale. Any exception here, including one from
            // reading services, is logged as handled and not rethrown.
            if (instance.applicationServices.environment.portal != Portal.HOTEL_DO) {
                val appLocale = applicationServices.environment.locale
                configureLocale(context, appLocale)
            }
        } catch (e: Exception) {
            applicationServices.exceptionTracker.logHandledException(e)
        }
    }

    private fun configureLocale(context: Context?, appLocale: Locale) {
        Locale.setDefault(appLocale)
        context?.resources?.let { contextResources ->
            contextResources.configuration?.let { configuration ->
                var isUpdated = false
                // Only the first configured locale is compared, and the configuration is pushed
                // only when it differs, which avoids a needless update.
                if (appLocale != configuration.locales[0]) {
                    configuration.setLocales(LocaleList(appLocale))
                    isUpdated = true
                }

                if (isUpdated) {
                    // Uses the application's own display metrics, not those of the passed context.
                    contextResources.updateConfiguration(configuration, resources.displayMetrics)
                }
            }
        }
    }


    companion object {
        lateinit var instance: AbstractApplication
            private set

        /**
         * JvmName exposes this to the JVM as requireInstance, which avoids a clash with the getter
         * generated for the instance property.
         */
        @JvmName("requireInstance") fun getInstance(): AbstractApplication = instance
    }

    abstract val applicationServices: ApplicationServices

    suspend fun reloadTripModeData(scope: CoroutineScope?) = com.ixnerex.whitelabel.commons.services.reloadTripMode(scope)
}
