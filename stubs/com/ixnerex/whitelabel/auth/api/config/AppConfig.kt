// Stand-in for the sign-in SDK's configuration (com.ixnerex.whitelabel.auth.api.config.AppConfig),
// which no registry serves. Holds what the app passes to AuthApi.init; the stand-in AuthApi reads
// none of it.
package com.ixnerex.whitelabel.auth.api.config

import com.ixnerex.whitelabel.auth.model.LoginWLModel

class AppConfig private constructor(
    private val environment: Environment,
    private val brandConfig: BrandConfig,
    private val breadcrumbTracker: BreadcrumbTracker?,
    private val mobileInteractionTracker: MobileInteractionTracker,
    private val authConfigJson: String,
    private val stringAuthResolver: StringAuthResolver,
    private val loginConfig: LoginWLModel?,
    private val loggedInCountries: List<String>,
    private val googleServerId: String
) {
    companion object {
        @JvmStatic
        fun build(
            environment: Environment,
            brandConfig: BrandConfig,
            breadcrumbTracker: BreadcrumbTracker?,
            mobileInteractionTracker: MobileInteractionTracker,
            authConfigJson: String,
            stringAuthResolver: StringAuthResolver,
            loginConfig: LoginWLModel?,
            loggedInCountries: List<String>,
            googleServerId: String
        ): AppConfig = AppConfig(
            environment,
            brandConfig,
            breadcrumbTracker,
            mobileInteractionTracker,
            authConfigJson,
            stringAuthResolver,
            loginConfig,
            loggedInCountries,
            googleServerId
        )
    }
}
