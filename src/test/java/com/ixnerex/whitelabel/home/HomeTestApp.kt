/*
 * A test Application whose services come from a shared map: applicationServices is a proxy that
 * maps each getter to a key, and an entry that is a function value is called with the arguments
 * instead of being returned. reset refills the map with defaults for a country, and tests add or
 * replace entries afterwards. calls collects what the interaction tracker fake is given.
 */
package com.ixnerex.whitelabel.home

import android.os.Looper
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.ApplicationServices
import com.ixnerex.whitelabel.commons.domain.testEnvironment
import com.ixnerex.whitelabel.services.eventbus.AppEventBus
import java.lang.reflect.Proxy
import org.robolectric.Shadows.shadowOf

/** Test application: its services answer from [services]; a function value is called with the arguments. */
class HomeTestApp : AbstractApplication() {
    override val isEnteringForeground = false
    override fun onStartApplication() {}
    override fun onStopApplication() {}
    /**
     * getPartnerId looks up partnerId, and a missing key answers null.
     */
    override val applicationServices: ApplicationServices = fake { name, args ->
        when (val value = services[name.removePrefix("get").replaceFirstChar { it.lowercase() }]) {
            is Function1<*, *> -> @Suppress("UNCHECKED_CAST") (value as (Array<Any?>) -> Any?)(args)
            else -> value
        }
    }

    companion object {
        val services = mutableMapOf<String, Any?>()
        /**
         * Each tracker call adds "track <first argument> <second argument>", which TabBarTest
         * reads back.
         */
        val calls = mutableListOf<String>()

        fun reset(country: String = "AR") {
            services.clear(); calls.clear()
            services["environment"] = testEnvironment(country)
            services["eventBus"] = AppEventBus()
            services["partnerId"] = "p1"
            services["exceptionTracker"] = fake<com.ixnerex.whitelabel.utils.tracking.ExceptionTracker> { _, _ -> null }
            services["mobileInteractionsTracker"] = fake<com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker> { _, a ->
                calls += "track ${a[0]} ${a[1]}"; null
            }
            // Every resolver call returns its first argument.
            services["stringResourcesResolver"] = fake<com.ixnerex.whitelabel.commons.domain.StringResourcesResolver> { _, a -> a[0] }
            services["tripModeManager"] = fake<com.ixnerex.whitelabel.commons.tripMode.TripModeManager> { _, _ -> false }
        }
    }
}

/** An implementation of [T] whose every call goes to [answer] (method name, arguments). */
inline fun <reified T> fake(noinline answer: (String, Array<Any?>) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        if (method.name == "toString") T::class.java.simpleName else answer(method.name, args ?: emptyArray())
    } as T

/** Runs the main looper until [block] gives a value, giving background work a moment between turns. */
fun <T> waitFor(block: () -> T?): T {
    // Up to 200 turns of about 20 ms each, so roughly four seconds pass before it times out; idle
    // runs whatever is queued on the main looper.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        block()?.let { return it }
        Thread.sleep(20)
    }
    error("timed out")
}
