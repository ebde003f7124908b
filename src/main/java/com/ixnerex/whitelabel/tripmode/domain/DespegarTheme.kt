/*
 * Groups eleven nullable text values, named as colors for brand, background, cell border, driver
 * and warning elements; as a data class it compares by value.
 */
package com.ixnerex.whitelabel.tripmode.domain

data class DespegarTheme(
    val primaryBrandColor: String?,
    val primaryColor: String?,
    val secondaryColor: String?,
    val tertiaryColor: String?,
    val mainBackgroundColor: String?,
    val cellBorderColor: String?,
    val driversForegroundColor: String?,
    val driversBackgroundColor: String?,
    val warningBorderColor: String?,
    val warningBackgroundColor: String?,
    val warningIconColor: String?
)
