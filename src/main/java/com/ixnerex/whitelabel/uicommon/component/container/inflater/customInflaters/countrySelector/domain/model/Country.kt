package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model

/**
 * A country of the app: ISO code, display name and web domain.
 */
data class Country(val code: String, val name: String, val countryDomain: String)
