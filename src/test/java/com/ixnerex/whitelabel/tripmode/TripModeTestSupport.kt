/*
 * Shared fixture for the trip-mode tests. install() fills TestApp.services with a test environment
 * for AR, a brand config with company id "7", and dynamic proxies for the tracker, navigator and
 * URI handler that record into the global calls and events lists. service() builds the Retrofit
 * TripModeService on a MockWebServer, and setInstance swaps a factory's cached instance by
 * reflection. idleUntil drives the main looper while background calls finish. The lists are
 * process-wide, so install() clears them each time it runs.
 */
package com.ixnerex.whitelabel.tripmode

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.ixnerex.whitelabel.commons.domain.BrandConfig
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.commons.domain.testEnvironment
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.services.UriHandlerManager
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeService
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Proxy

/** What the trip-mode tests share: the app's services as TestApp answers them, and a local backend. */
object TripModeTestSupport {
    /** Calls made on the navigator and the URI handler, as "method arg". */
    val calls = mutableListOf<String>()
    /** Interaction events, as "category action data". */
    val events = mutableListOf<String>()

    /**
     * Builds a java.lang.reflect.Proxy implementing interface T and sends every method call to
     * answer with the method name and its arguments. A call with no arguments arrives as an empty
     * array instead of null.
     */
    private inline fun <reified T> recorder(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            val a = args ?: emptyArray()
            answer(method.name, a)
        } as T

    fun install() {
        calls.clear(); events.clear()
        TestApp.services["environment"] = testEnvironment("AR")
        TestApp.services["brandConfig"] = object : BrandConfig {
            override val companyID = "7"
            override val authLogoResId = 0
            override val appNameResID = 0
        }
        TestApp.services["mobileInteractionsTracker"] = recorder<MobileInteractionsTracker> { name, a ->
            if (name == "track") events += "${a[1]} ${a[0]} ${a[2]}"
            null
        }
        TestApp.services["navigator"] = recorder<Navigator> { name, a ->
            calls += "$name ${a.getOrNull(1) ?: ""}"
            when (name) {
                "getIntent" -> Intent(Intent.ACTION_VIEW, a[1] as Uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                else -> null
            }
        }
        TestApp.services["uriHandlerManager"] = recorder<UriHandlerManager> { name, a ->
            calls += "$name ${a[0]}"
            // Every URI-handler method gets a view intent for its first argument, paired with
            // false.
            UriHandlerManager.ResolveIntentInfo(Intent(Intent.ACTION_VIEW, a[0] as Uri), false)
        }
    }

    /**
     * Gson parses the server's JSON bodies into the service's response types.
     */
    fun service(server: MockWebServer): TripModeService = Retrofit.Builder().baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create()).build().create(TripModeService::class.java)

    /** Points a repository factory's cached instance at [instance]. */
    fun setInstance(factory: Any, instance: Any?) =
        factory.javaClass.getDeclaredField("savedInstance").apply { isAccessible = true }.set(factory, instance)

    /** Runs the main looper until [done] or 5 s pass. */
    fun idleUntil(done: () -> Boolean) {
        // Polls for up to 5 s. It returns silently on timeout, so the caller's later assertions
        // report the failure.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives background threads time to deliver between looper runs.
            Thread.sleep(10)
        }
    }
}
