/*
 * Resolves localized strings for the current country from a JSON setting in remote config. The
 * suspend load reads it on the IO dispatcher and stores it in a nullable field, so it must run
 * before lookups can succeed. Until then, resolveLocale returns the key itself and
 * resolveOptionalLocale returns null. Each lookup uses the environment's country read at call
 * time, and format arguments are applied only when some are passed.
 */
package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.commons.utils.StringResourcesResolverConfiguration
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppStringResourcesResolver(private val exceptionTracker: ExceptionTracker) : StringResourcesResolver {

    private var stringResourcesResolverConfiguration: StringResourcesResolverConfiguration? = null

    private fun getCountry(): String {
        return AbstractApplication.instance.applicationServices.environment.countryCode.orEmpty()
    }

    suspend fun load() {
        withContext(Dispatchers.IO) {
            // A null parse result leaves any previously loaded configuration in place and only
            // logs a warning.
            RemoteConfig.getProperty("AND_STRING_RESOURCES", StringResourcesResolverConfiguration::class.java)?.let {
                this@AppStringResourcesResolver.stringResourcesResolverConfiguration = it
            } ?: exceptionTracker.logWarningException("Can't parse string resources json")
        }
    }

    override fun resolveLocale(key: String, vararg args: Any): String {
        stringResourcesResolverConfiguration?.let {
            var result = it.resolveLocale(key, getCountry())
            // A result beginning with "KEY_" is treated as a missing key and logged, but it is
            // still returned (and formatted if arguments were given).
            if (result.startsWith("KEY_")) {
                exceptionTracker.logWarningException("Key $key not found in string resources JSON ")
            }
            // Skipping String.format when there are no arguments keeps a literal "%" in a resource
            // from being parsed as a format specifier.
            if (args.isNotEmpty()) {
                result = String.format(result, *args)
            }
            return result
        } ?: return key
    }

    override fun resolveOptionalLocale(key: String, vararg args: Any): String? {
        return stringResourcesResolverConfiguration?.let {
            var result = it.resolveOptionalLocale(key, getCountry())
            if (result != null && args.isNotEmpty()) {
                result = String.format(result, *args)
            }
            return result
        }
    }

    override fun resolveOptionalLocale(keyPrefix: String, portalName: String, vararg args: Any): String? {
        // For example, keyPrefix "TITLE" and portalName "abc" look up "TITLE_ABC". Locale.ROOT
        // keeps the uppercasing the same on every device locale.
        return resolveOptionalLocale("${keyPrefix}_${portalName.uppercase(Locale.ROOT)}", *args)
    }

}
