/*
 * Supplies the country, company and enabled flag the widget service reads.
 */
package com.ixnerex.whitelabel.widget.service

interface WidgetConfig {
    val countryCode: String?
    val companyId: String
    val isEnabled: Boolean
}
