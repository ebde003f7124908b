/*
 * Reads the country code and company id from the application's services on every access, and
 * always reports the widget as enabled.
 */
package com.ixnerex.whitelabel.widget.service

import com.ixnerex.whitelabel.commons.domain.AbstractApplication

object WidgetConfigImpl : WidgetConfig {

    override val countryCode: String?
        get() = AbstractApplication.instance.applicationServices.environment.countryCode

    override val companyId: String
        get() = AbstractApplication.instance.applicationServices.brandConfig.companyID

    override val isEnabled: Boolean
        get() = true
}
