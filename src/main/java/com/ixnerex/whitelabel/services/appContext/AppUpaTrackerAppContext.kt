package com.ixnerex.whitelabel.services.appContext

import com.ixnerex.whitelabel.adjust.AdjustTracker
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.ApplicationServices
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.commons.utils.UserAgent
import com.ixnerex.whitelabel.upa.tracker.UpaTrackerAppContext

class AppUpaTrackerAppContext(private val applicationServices: ApplicationServices) :
    UpaTrackerAppContext {
    override fun getPartnerId(): String {
        return applicationServices.partnerId
    }

    override fun getLanguage(): String {
        return applicationServices.environment.language
    }

    override fun getCountryCode(): String {
        return applicationServices.environment.countryCode
    }

    override fun getUow(): String {
        return InstallationContext.getUow()
    }

    override fun getCustomUserAgent(): String {
        return UserAgent.buildUserAgent()
    }

    override fun getDeviceId(): String {
        return InstallationContext.getDeviceId()
    }

    override fun getInstallationSource(): String {
        return InstallationContext.getInstallationSource()
    }

    /**
     * Any failure reading the logged-in user is logged as a warning and reported as null, so
     * tracking never throws here.
     */
    override fun getSocialId(): String? {
        return try {
            AuthApi.get().userLogged?.id
        } catch (e: Exception) {
            AbstractApplication.instance
                .applicationServices
                .exceptionTracker
                .logWarningException("Exception trying to get socialId", e)
            null
        }
    }

    /**
     * Lets callers check initialization before asking for the social id.
     */
    override fun authIsInitialized(): Boolean {
        return AuthApi.isInitialized()
    }

    override fun getGoogleAdvertisingId(): String {
        return AdjustTracker.googleAdvertisingId()
    }

    override fun getAdjustAdid(): String {
        return AdjustTracker.getAdjustAdid()
    }

    override fun getAdjustCid(): String {
        return AdjustTracker.getClientId()
    }

    /**
     * Read through the global application instance rather than the injected applicationServices.
     */
    override fun getUpaTcli(): String {
        return AbstractApplication.instance
            .applicationServices.environment.tcli
    }

    override fun getAppVersion(): String {
        return AndroidUtils.getAppVersion()
    }

    /**
     * The numeric version code is converted to text for the tracker.
     */
    override fun getAppVersionCode(): String {
        return AndroidUtils.getAppVersionCode().toString()
    }

    override fun getChannel(): String {
        return "partner-app"
    }

    /**
     * Always returns the same fixed id even though the type allows null.
     */
    override fun getCompanyId(): String? {
        return "2875"
    }

    override fun getPortalName(): String {
        return "https://app-partner.example/home"
    }
}
