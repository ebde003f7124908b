/*
 * Starts the NewRelic agent when constructed, then forwards breadcrumbs, handled exceptions and
 * user attributes to it. Feature flags are set before start, and crash reporting and logging
 * follow the debug context.
 */
package com.ixnerex.whitelabel.services

import android.content.Context
import com.ixnerex.whitelabel.commons.domain.DebugContextInterface
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import com.newrelic.agent.android.FeatureFlag
import com.newrelic.agent.android.NewRelic

class AppExceptionTracker(
    debugContext: DebugContextInterface,
    context: Context,
    token: String
) : ExceptionTracker {
    init {
        // Feature toggles are applied before start(), so they are in place when the agent boots.
        NewRelic.enableFeature(FeatureFlag.NetworkRequests)
        NewRelic.disableFeature(FeatureFlag.DistributedTracing)
        NewRelic.withApplicationToken(token)
            .withCrashReportingEnabled(debugContext.newrelicCrashReportingEnabled())
            .withLoggingEnabled(debugContext.newrelicLoggingEnabled())
            .start(context)
    }

    override fun trackBreadcrumb(name: String, attributes: Map<String, Any?>?) {
        NewRelic.recordBreadcrumb(name, attributes?.toMutableMap())
    }

    override fun trackException(exception: Exception, caller: String?, message: String?, attributes: Map<String, Any?>?) {
        NewRelic.recordHandledException(
            exception,
            mutableMapOf<String?, Any?>().apply {
                caller?.also { put("caller", it) }
                message?.also { put("message", it) }
                attributes?.also { putAll(it) }
            }
        )
    }

    /**
     * The same id is recorded both as the user id and as the trackerId attribute.
     */
    internal fun setUpaId(upaId: String) {
        NewRelic.setUserId(upaId)
        NewRelic.setAttribute("trackerId", upaId)
    }

    internal fun setCountryCode(countryCode: String?) {
        countryCode?.let { NewRelic.setAttribute("configCountryCode", it) }
    }
}
