/*
 * Supplies the Robolectric application used by these tests, in which every ApplicationServices
 * call is answered by a dynamic proxy. The services map and the warnings list live in the
 * companion object, so their entries last for the whole process and each test sets the entries it
 * reads.
 */
package com.ixnerex.whitelabel.commons.domain

import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import java.lang.reflect.Proxy

/** Test application: its ApplicationServices answers each property from [services] by name. */
class TestApp : AbstractApplication() {
    override val isEnteringForeground = false
    override fun onStartApplication() {}
    override fun onStopApplication() {}
    /**
     * The key is the method name without its get prefix and with a lowercase first letter, so
     * getUpaId reads "upaId"; a key that was never set yields null.
     */
    override val applicationServices: ApplicationServices = Proxy.newProxyInstance(
        ApplicationServices::class.java.classLoader, arrayOf(ApplicationServices::class.java)
    ) { _, method, _ -> services[method.name.removePrefix("get").replaceFirstChar { it.lowercase() }] } as ApplicationServices

    companion object {
        val services = mutableMapOf<String, Any?>()
        val warnings = mutableListOf<String>()

        /**
         * The exception tracker is stored when the class loads, so it is present in every test; it
         * records only each exception's message, which lets tests assert that nothing was tracked.
         */
        init {
            services["exceptionTracker"] = object : ExceptionTracker {
                override fun trackException(exception: Exception, caller: String?, message: String?, attributes: Map<String, Any?>?) {
                    warnings += exception.message.orEmpty()
                }
                override fun trackBreadcrumb(name: String, attributes: Map<String, Any?>?) {}
            }
        }
    }
}

/** An environment for the given app country, language "es" and no default country. */
fun testEnvironment(country: String?) = object : AbstractAppEnvironment(country, "es", null) {
    override val channelId = "test"
    override val portal = com.ixnerex.whitelabel.commons.domain.environment.Portal.DESPEGAR
    override val partnerId: String? = null
    override fun pageViewId() = "pv"
    override fun webKitDomain(): String? = "www.travel.example"
    override fun agencyID(): String? = null
}
