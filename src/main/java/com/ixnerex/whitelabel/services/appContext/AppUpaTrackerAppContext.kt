/*
 * Supplies the UPA tracker with app, device, user and attribution identifiers. Every property has
 * a custom getter, so each read fetches a fresh value from ApplicationServices,
 * InstallationContext, AuthApi, AdjustTracker, AndroidUtils or the global application instance,
 * and nothing is cached. Channel, company id and portal name are fixed literals.
 */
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
    override val partnerId: String get() {
        return applicationServices.partnerId
    }

    override val language: String get() {
        return applicationServices.environment.language
    }

    override val countryCode: String? get() {
        return applicationServices.environment.countryCode
    }

    override val uow: String get() {
        return InstallationContext.getUow()
    }

    override val customUserAgent: String get() {
        return UserAgent.buildUserAgent()
    }

    override val deviceId: String get() {
        return InstallationContext.getDeviceId()
    }

    override val installationSource: String get() {
        return InstallationContext.getInstallationSource()
    }

    /**
     * Any exception from AuthApi, for example before it is set up, is logged as a warning and
     * turned into null, so a read of this property does not throw.
     */
    override val socialId: String? get() {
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
     * Lets the tracker check whether AuthApi is ready before it depends on user data.
     */
    override fun authIsInitialized(): Boolean {
        return AuthApi.isInitialized()
    }

    override val googleAdvertisingId: String? get() {
        return AdjustTracker.googleAdvertisingId()
    }

    override val adjustAdid: String? get() {
        return AdjustTracker.getAdjustAdid()
    }

    override val adjustCid: String? get() {
        return AdjustTracker.getClientId()
    }

    /**
     * Read through the global AbstractApplication instance rather than the injected
     * applicationServices.
     */
    override val upaTcli: String get() {
        return AbstractApplication.instance
            .applicationServices.environment.tcli
    }

    override val appVersion: String get() {
        return AndroidUtils.getAppVersion()
    }

    override val appVersionCode: String get() {
        // The numeric version code is sent as a string, so 837 becomes "837".
        return AndroidUtils.getAppVersionCode().toString()
    }

    override val channel: String get() {
        return "partner-app"
    }

    /**
     * Declared nullable but always returns a value.
     */
    override val companyId: String? get() {
        return "2875"
    }

    override val portalName: String get() {
        return "https://app-partner.example/home"
    }
}
