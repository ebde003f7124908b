package com.ixnerex.whitelabel.widget.service

import com.ixnerex.whitelabel.widget.model.WidgetResponse

interface WidgetService {
    suspend fun getWidgetResponse(): WidgetResponse?
}
