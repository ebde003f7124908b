/*
 * Sets up the auth library when the app starts. The suspend load runs on the IO dispatcher: it
 * initializes AuthApi with an AppConfig, then schedules silent-login workers. Any exception from
 * either step is logged as a warning instead of being rethrown. buildAuthAppConfig gathers
 * remote-config login settings, brand data and trackers into private adapter classes. These
 * adapters forward the library's callbacks to the app's services, read from
 * AbstractApplication.instance at each call.
 */
package com.ixnerex.whitelabel.services

import com.ixnerex.webkit.util.WebKitEventNotifier
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.asyncOpenProcess.AsyncOpenProcessManager
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.api.config.AppConfig
import com.ixnerex.whitelabel.auth.api.config.BreadcrumbTracker
import com.ixnerex.whitelabel.auth.api.config.Environment
import com.ixnerex.whitelabel.auth.api.config.MobileInteractionTracker
import com.ixnerex.whitelabel.auth.api.config.StringAuthResolver
import com.ixnerex.whitelabel.auth.model.LoginWLModel
import com.ixnerex.whitelabel.commons.contentmanager.contentManagerBridge
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.BrandConfig
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.domain.StringByCountryConfiguration
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.commons.utils.UserAgent
import com.ixnerex.whitelabel.domain.DebugContext
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheckImpl
import com.ixnerex.whitelabel.utils.context.clientInfo.WLClientInfoProvider
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AuthInitializer {

    /**
     * The token change listener is set right after init, so webkit hears of login token changes
     * from the first one on; a change to a signed-in session tells the app of the sign-in (AUTH/LOGIN).
     */
    fun initializeAuthApi() {
        AuthApi.init(AbstractApplication.instance, buildAuthAppConfig())
        AuthApi.get().setLoginTokenChangeListener {
            WebKitEventNotifier.notifyLoginTokenChanged()
            // Logouts still notify webkit, but they do not publish an event.
            if (AuthApi.get().isUserLoggedIn) AbstractApplication.instance.applicationServices.eventBus.publish(Event("AUTH", null, "LOGIN"))
        }
    }

    fun initializeSilentLogin() {
        // Workers are scheduled only if the network check passes at this moment, and this method
        // does not retry later.
        if (ConnectionCheckImpl.isInternetAvailable(AbstractApplication.instance.applicationContext)) {
            AsyncOpenProcessManager.initWorkers(AbstractApplication.instance.applicationContext)
        }
    }

    suspend fun load() {
        withContext(Dispatchers.IO) {
            try {
                initializeAuthApi()
                initializeSilentLogin()
            } catch (e: Exception) {
                AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Exception initializing Auth", e)
            }
        }
    }

    private fun authConfigFromWLBrandConfig(wlBrandConfig: BrandConfig): AuthBrandConfig {
        // This may be null. AuthBrandConfig handles that case when the URL is requested.
        val privacyPoliciesConfig = RemoteConfig.getProperty("AND_AUTH_PRIVACY_POLICIES_URL", StringByCountryConfiguration::class.java)
        return AuthBrandConfig(
            R.style.Theme_DespegarWhitelabel_NoActionBar,
            wlBrandConfig.authLogoResId,
            AbstractApplication.instance.getString(wlBrandConfig.appNameResID),
            privacyPoliciesConfig,
            R.color.primary_500
        )
    }

    class AuthBrandConfig(
        override val athThemeResId: Int,
        override val brandLogoResId: Int,
        override val brandName: String,
        private val privacyPolicyUrlByCountry: StringByCountryConfiguration?,
        override val buttonSignUpTextColorId: Int
    ) : com.ixnerex.whitelabel.auth.api.config.BrandConfig {
        /**
         * The elvis fallback covers both a missing configuration and a null getItem result for the
         * current country. In either case it logs a warning and returns an empty string.
         */
        override fun getPrivacyPolicyUrl(): String {
            return privacyPolicyUrlByCountry?.run {
                getItem(AbstractApplication.instance.applicationServices.environment.countryCode)
            } ?: run {
                AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Unexpected null privacyPolicyUrl")
                ""
            }
        }
    }

    fun buildAuthAppConfig(): AppConfig {
        // The breadcrumb tracker is built only when that debug logging flag is on; otherwise null
        // is passed to AppConfig.build.
        val breadcrumbTracker = if (DebugContext.newrelicLoggingEnabled()) AuthBreadcrumbTracker(AbstractApplication.instance.applicationServices.exceptionTracker) else null
        val authMobileInteractionTracker = AuthMobileInteractionTracker(AbstractApplication.instance.applicationServices.mobileInteractionsTracker)
        // The same login model goes both to AuthEnvironment, for its fallbacks, and directly to
        // AppConfig.build.
        val loginConfigModel = LoginConfigManager.obtainLoginConfig()
        val authConfigJson = LoginConfigManager.obtainUsAndAthConfigJson()
        val loggedInCountries = LoginConfigManager.obtainLoyaltyEnabledCountries()
        val googleServerId = "GOOGLE_SERVER_CLIENT_ID_PLACEHOLDER"

        // The arguments are positional, so their order has to match AppConfig.build's parameter
        // list.
        return AppConfig.build(
            AuthEnvironment(loginConfigModel),
            authConfigFromWLBrandConfig(AbstractApplication.instance.applicationServices.brandConfig),
            breadcrumbTracker,
            authMobileInteractionTracker,
            authConfigJson,
            AuthStringResolver(),
            loginConfigModel,
            loggedInCountries,
            googleServerId
        )
    }

    /**
     * Adapts the library's breadcrumb interface to the app's ExceptionTracker by plain forwarding.
     */
    private class AuthBreadcrumbTracker(private val exceptionTracker: ExceptionTracker) : BreadcrumbTracker {
        override fun trackBreadcrumb(breadcrumbName: String?, attributes: MutableMap<String, Any>?) {
            // A null breadcrumb name is passed on as an empty string.
            exceptionTracker.trackBreadcrumb(breadcrumbName.orEmpty(), attributes)
        }

        override fun logHandledException(e: Exception) {
            exceptionTracker.logHandledException(e)
        }

        override fun trackException(exception: Exception, caller: String?, message: String?, attributes: Map<String, Any>?) {
            exceptionTracker.trackException(exception, caller, message, attributes)
        }
    }

    private class AuthStringResolver : StringAuthResolver {
        /**
         * Called without format arguments, so the resolved string is returned unformatted.
         */
        override fun resolveLocale(key: String) = AbstractApplication.instance.applicationServices.stringResourcesResolver.resolveLocale(key)
        override fun contentManagerLocalizeResolver(key: String): String? = contentManagerBridge.localize(key)
    }

    /**
     * Supplies request context to the auth library. Country, language, headers and identifiers are
     * read from app services on each call. The login-config values fall back to fixed defaults
     * when loginConfig or the field itself is null.
     */
    private class AuthEnvironment(val loginConfig: LoginWLModel?) : Environment {
        override fun getClientInfo(): String = WLClientInfoProvider.getClientInfo(AbstractApplication.instance.applicationContext).toString()
        override fun getExtraHeaders() = AbstractApplication.instance.applicationServices.debugContext.getHeadersForAuth()
        override fun getLanguage(): String = AbstractApplication.instance.applicationServices.environment.language
        override fun getSite(): String = AbstractApplication.instance.applicationServices.environment.countryCode.orEmpty()
        override fun getUow(): String = InstallationContext.getUow()
        /**
         * This fallback is used when the remote login config is missing or has no companyId, and
         * the next two getters follow the same pattern.
         */
        override fun getCompanyId(): String = loginConfig?.companyId ?: "2875"
        override fun getLoginCompanyId(): String = loginConfig?.loginCompanyId ?: "bestday"
        override fun getDomain(): String = loginConfig?.domain ?: "www.travel-portal.example"
        override fun getUserAgent() = UserAgent.buildUserAgent()
        override fun getUpaId(): String = AbstractApplication.instance.applicationServices.upaId
        override fun getAppVersion(): String = "8.37.0"
        override fun getChannel(): String = "bestday-app"
        override fun getFacebookId(): String = "FACEBOOK_APP_ID_PLACEHOLDER"
    }

    private class AuthMobileInteractionTracker(private val tracker: MobileInteractionsTracker) : MobileInteractionTracker {

        override fun track(action: String, category: String, data: Map<String, String>?) {
            // Actions whose alias has no matching Action are dropped without any log.
            MobileInteractionsTracker.Action.fromAlias(action)?.let {
                tracker.track(it, category, data)
            }
        }
    }


}
