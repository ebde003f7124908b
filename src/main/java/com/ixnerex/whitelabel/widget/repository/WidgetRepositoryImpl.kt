package com.ixnerex.whitelabel.widget.repository

import com.ixnerex.whitelabel.widget.cache.WidgetCache
import com.ixnerex.whitelabel.widget.model.WidgetResponse
import com.ixnerex.whitelabel.widget.service.WidgetService
import java.util.Date

class WidgetRepositoryImpl(
    private val cache: WidgetCache,
    private val service: WidgetService,
    private val validator: WidgetRefreshValidator
) : WidgetRepository {

    override suspend fun updatedData(): WidgetResponse? {
        val response = service.getWidgetResponse() ?: return null
        cache.saveWidgetResponse(response, Date())
        return response
    }

    /**
     * A failed refresh falls back to the stored response, however old.
     */
    override suspend fun getWidgetData(): WidgetResponse? {
        val cacheData = cache.getWidgetData()
        if (validator.isTimeToRefresh(Date(), cacheData)) {
            return updatedData() ?: cacheData?.response
        }
        return cacheData?.response
    }

    override suspend fun wipeData() {
        cache.deleteData()
    }
}
