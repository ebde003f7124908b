package com.ixnerex.whitelabel.widget.cache

import com.ixnerex.whitelabel.widget.model.WidgetResponse
import java.util.Date

interface WidgetCache {
    suspend fun getWidgetData(): WidgetCacheData?
    suspend fun saveWidgetResponse(data: WidgetResponse?, date: Date?)
    fun deleteData()
}
