package com.ixnerex.whitelabel.widget.repository

import com.ixnerex.whitelabel.widget.model.WidgetResponse

interface WidgetRepository {
    /** Fetches the widget response and stores it; null when the service gives nothing. */
    suspend fun updatedData(): WidgetResponse?

    /** The stored response, fetched again first when it is missing or stale. */
    suspend fun getWidgetData(): WidgetResponse?

    suspend fun wipeData()
}
