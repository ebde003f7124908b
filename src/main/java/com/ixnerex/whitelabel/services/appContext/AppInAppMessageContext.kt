/*
 * Supplies the in-app messages library with what it needs from the host app: trackers, the Android
 * context and actions, user and Derbia state, identifiers, client info, campaign styles, fonts and
 * the app version. The trackers, context and actions are returned exactly as passed to the
 * constructor. The other values are read from shared objects such as AuthApi, InstallationContext
 * and AbstractApplication on each call, so they reflect the state at that moment. The style lookup
 * is the only suspending call.
 */
package com.ixnerex.whitelabel.services.appContext

import android.content.Context

import com.ixnerex.inappmessages.commons.model.UserState
import com.ixnerex.inappmessages.domain.model.CampaignStyles
import com.ixnerex.inappmessages.interfaces.InAppMessagesActions
import com.ixnerex.inappmessages.interfaces.InAppMessagesAnalyticsTracker
import com.ixnerex.inappmessages.interfaces.InAppMessagesContext
import com.ixnerex.inappmessages.interfaces.InAppMessagesExceptionTracker
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.userEnvironment.UserEnvironment
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.ixnerex.whitelabel.commons.services.InstallationContext
import com.ixnerex.whitelabel.utils.context.clientInfo.WLClientInfoProvider

class AppInAppMessageContext(
    private val inAppMessagesExceptionTracker: InAppMessagesExceptionTracker,
    private val inAppMessagesAnalyticsTracker: InAppMessagesAnalyticsTracker,
    private val context: Context,
    private val actions: InAppMessagesActions,
    private val userEnvironment: UserEnvironment,
) : InAppMessagesContext {
    override fun getInAppMessagesExceptionTracker(): InAppMessagesExceptionTracker {
        return inAppMessagesExceptionTracker
    }

    override fun getInAppMessagesAnalyticsTracker(): InAppMessagesAnalyticsTracker =
        inAppMessagesAnalyticsTracker

    /**
     * Login counts as false while AuthApi is not yet initialized, so AuthApi.get() is never
     * reached before setup. The second value is the new-installation flag from
     * InstallationContext.
     */
    override fun getUserState(): UserState = UserState(
        if (AuthApi.isInitialized()) {
            AuthApi.get().userLogged != null
        } else {
            false
        },
        InstallationContext.newInstallation
    )

    /**
     * Returns the last stored status, which may be null.
     */
    override fun getDerbiaState(): DerbiaStatus? {
        return userEnvironment.readLastUserDerbiaStatus()
    }

    override fun getContext(): Context {
        return context
    }

    override fun getActions(): InAppMessagesActions {
        return actions
    }

    override fun getSocialId(): String? {
        return AuthApi.get().userLogged?.id
    }

    override fun getUow(): String {
        return InstallationContext.getUow()
    }

    /**
     * Built from the application context rather than the injected context and sent as its string
     * form.
     */
    override fun getClientInfo(): String {
        return WLClientInfoProvider
            .getClientInfo(AbstractApplication.instance.applicationContext).toString()
    }

    /**
     * Delegates to InAppMessageStyleRepository and may return null.
     */
    override suspend fun getInAppStyle(): CampaignStyles? {
        return InAppMessageStyleRepository.getInAppStyle()
    }

    override fun getFontFamilyBoldResID(): Int {
        return R.font.rubik_medium
    }

    override fun getFontFamilyResID(): Int {
        return R.font.rubik
    }

    /**
     * A fixed string, unlike appVersion in AppUpaTrackerAppContext, which is read through
     * AndroidUtils.
     */
    override fun getAppVersion(): String {
        return "8.37.0"
    }
}
