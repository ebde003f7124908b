/*
 * Serves as the stateless ConfigService that LoyaltyRepositoryImpl takes by default, while another
 * ConfigService can be passed in instead. Each getter goes to the application's services, AuthApi
 * or RemoteConfig at the moment it is read. Two reads in one flow can therefore differ if the
 * session or environment changed between them.
 */
package com.ixnerex.whitelabel.account.configuration

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.ixnerex.whitelabel.account.model.loyalty.AccountLoyaltyTierStyle
import com.ixnerex.whitelabel.account.model.session.AccountUserSessionDto
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.ApplicationServices
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

/**
 * The account screen's settings, read from the application services, the sign-in SDK and remote
 * config on every access.
 */
object AccountConfigService : ConfigService {

    private const val MY_ACCOUNT_REFRESH_INTERVAL_IN_HOURS = "MY_ACCOUNT_REFRESH_INTERVAL_IN_HOURS"
    /**
     * Remote config key whose value is a JSON list of tier styles.
     */
    private const val LOYALTY_TIER_STYLES = "AND_LOYALTY_TIER_STYLES"
    /**
     * Content manager keys that are localized into the loyalty card's default title and subtitle.
     */
    private const val LOYALTY_TITLE_KEY = "my_account_loyalty_title"
    private const val LOYALTY_SUBTITLE_KEY = "my_account_loyalty_subtitle"

    private val appServices: ApplicationServices
        get() = AbstractApplication.getInstance().applicationServices

    override val partnerId: String
        get() = appServices.partnerId

    /**
     * With no logged user the DTO is still built, with name, email and picture all null.
     */
    override val sessionDto: AccountUserSessionDto
        get() = AuthApi.get().userLogged.let { AccountUserSessionDto(name = it?.firstName, email = it?.email, picture = it?.pictureUrl) }

    override val defaultLoyaltyTitle: String
        get() = appServices.contentManager.localize(LOYALTY_TITLE_KEY)

    override val defaultLoyaltySubtitle: String
        get() = appServices.contentManager.localize(LOYALTY_SUBTITLE_KEY)

    /**
     * The check short-circuits, so AuthApi.get() is called only once the SDK reports it is
     * initialized; before that the answer is false.
     */
    override val isLoggedIn: Boolean
        get() = AuthApi.isInitialized() && AuthApi.get().isUserLoggedIn

    override val isLoyaltyEnabled: Boolean
        get() = appServices.loyaltyManager.isEnableLoyalty()

    override val channelId: String
        get() = appServices.environment.channelId

    /**
     * A missing country code becomes an empty string rather than null.
     */
    override val countryCode: String
        get() = appServices.environment.countryCode.orEmpty()

    override val language: String
        get() = appServices.environment.language

    /** Remote config's value, or one hour. */
    override val timeToRefreshInHours: Int
        get() = RemoteConfig.getObject(MY_ACCOUNT_REFRESH_INTERVAL_IN_HOURS, Int::class.java) ?: 1

    /**
     * Because of type erasure the cast checks only that the result is a List; anything else, or
     * null, gives the empty list.
     */
    @Suppress("UNCHECKED_CAST")
    override val loyaltyRemoteStyles: List<AccountLoyaltyTierStyle>
        get() = RemoteConfig.getListObject(LOYALTY_TIER_STYLES, object : TypeToken<List<AccountLoyaltyTierStyle>>() {}.type)
            as? List<AccountLoyaltyTierStyle> ?: emptyList()

    /** Starts the home afresh, clearing the task, so every screen reads the current settings again. */
    fun restartApplication(context: Context) {
        context.startActivity(appServices.navigator.getRestartHomeIntent(context))
    }
}
