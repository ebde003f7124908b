package com.ixnerex.whitelabel.widget.tracking

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.widget.model.WidgetDto
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

/**
 * The widget's steps as "WIDGET" breadcrumbs, and its failures as handled exceptions.
 */
object WidgetTracker {

    private const val BREADCRUMB = "WIDGET"

    private val exceptionTracker: ExceptionTracker
        get() = AbstractApplication.instance.applicationServices.exceptionTracker

    fun getWidgetDataFromStorage(json: String?) = breadcrumb("getWidgetDataFromStorage :: $json")

    fun saveWidgetResponseInStorage(json: String) = breadcrumb("saveWidgetResponseInStorage :: $json")

    fun wipingData() = breadcrumb("wipingData")

    fun trackWorkaround() = breadcrumb("trackWorkaround :: no valid cached widget, fetching again")

    fun widgetManagerUpdate(referrer: String?) = breadcrumb("widgetManagerUpdate", referrer)

    fun updatingWidget(dto: WidgetDto) = breadcrumb("updatingWidget :: ${dto.widgetContent}")

    fun countryCodeNull() {
        exceptionTracker.trackException(Exception("Widget :: country code null"), caller = "WidgetService")
    }

    fun trackGetWidgetWebServiceFails(status: String?, message: String?) {
        exceptionTracker.trackException(
            Exception("Widget :: get widget web service fails"),
            caller = "WidgetService",
            message = message,
            attributes = mapOf("status" to status)
        )
    }

    private fun breadcrumb(message: String, referrer: String? = null) {
        exceptionTracker.trackBreadcrumb(BREADCRUMB, mapOf("message" to message, "TAG" to referrer))
    }
}
