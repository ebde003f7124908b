/*
 * Fetches widget data from the v2 API for the configured company and country, on the given
 * coroutine context, which defaults to IO. A missing country code, a non-success status or an
 * empty body is tracked and returned as null, so callers get either data or null.
 */
package com.ixnerex.whitelabel.widget.service

import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper
import com.ixnerex.whitelabel.widget.model.WidgetResponse
import com.ixnerex.whitelabel.widget.tracking.WidgetTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class WidgetServiceImpl(
    val widgetApi: WidgetApi = WidgetApi.widgetApi,
    private val config: WidgetConfig = WidgetConfigImpl,
    private val widgetTracker: WidgetTracker = WidgetTracker,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : WidgetService {

    companion object {
        private const val API_VERSION = "v2"
    }

    override suspend fun getWidgetResponse(): WidgetResponse? = withContext(coroutineContext) {
        val countryCode = config.countryCode

        // Checked before any request, so no call is made without a country code.
        if (countryCode == null) {
            widgetTracker.countryCodeNull()
            return@withContext null
        }

        // toResult comes from ResponseWrapper, which with brings into scope.
        val response = with(ResponseWrapper) {
            widgetApi.getWidgetResponse(
                apiVersion = API_VERSION,
                companyId = config.companyId,
                countryCode = countryCode
            ).toResult<WidgetResponse>()
        }

        // Only the exact status "SUCCESS" with non-null data returns data; "SUCCESS" with null
        // data is still tracked as a failure.
        return@withContext (if (response.status == "SUCCESS") {
            response.data
        } else {
            widgetTracker.trackGetWidgetWebServiceFails(response.status, response.message)
            return@withContext null
        }) ?: run {
            widgetTracker.trackGetWidgetWebServiceFails(response.status, response.message)
            return@withContext null
        }
    }
}
