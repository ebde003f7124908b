/*
 * Builds the HomeDto that the home screen renders from an optional home domain model and optional
 * loyalty data, combining header fields with login and loyalty state read from homeConfig.
 * Localized strings are resolved from resource keys made of a base key from the model plus
 * underscore-joined suffixes chosen by login and loyalty state, with placeholders then
 * substituted. Colours come from loyalty tier data first, then from hex strings in the model, then
 * from app colour resources. With a null model the header fields stay null and the product list is
 * empty.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.commons.loyalty.model.Loyalty
import com.ixnerex.whitelabel.home.R
import com.ixnerex.whitelabel.home.newHome.flow.conditions.HeaderButtonMatcherAdapter
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfig
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

/**
 * Every default is read from the AbstractApplication singleton, so building an instance without
 * arguments needs the application to be initialised already.
 */
class HomeDtoAdapter(
    private val stringResolver: StringResourcesResolver = AbstractApplication.instance.applicationServices.stringResourcesResolver,
    private val context: Context = AbstractApplication.instance.applicationContext,
    private val homeConfig: HomeConfig = HomeConfigImpl
) {

    /**
     * The helpers below each read homeConfig on their own; this method only gathers their results
     * and passes model sections through unchanged.
     */
    fun adaptHomeDto(homeDomainModel: HomeDomainModel?, loyalty: Loyalty? = null): HomeDto {
        val greetingTitle = getGreeting(homeDomainModel)
        val searchText = getSearchText(homeDomainModel)
        val isUserLogged = homeConfig.isUserLoggedIn
        val userPicUrl: String? = homeConfig.userInfo?.pictureUrl
        val avatarImg: String? = homeDomainModel?.header?.title?.avatarImg
        val subTitlePrefix: String = getSubtitlePrefix(homeDomainModel, loyalty)
        val subTitleSuffix: String = getSubtitleSuffix(homeDomainModel, loyalty)
        val loyaltyBadge: String? = homeDomainModel?.header?.title?.badgeImg
        // Without a model (first start) or a background colour the badge has no border colour.
        val containerBorderColor = homeDomainModel?.header?.background?.color?.let { Color.parseColor(it) }
        // Tier colour, then the model's highlight colour, then a resource colour; see
        // getBackgroundBadge.
        val containerBackgroundColor: Int = getBackgroundBadge(homeDomainModel, loyalty)
        // The tier tint wins over the neutral resource colour, so a user with a tier gets
        // tier-coloured badge text.
        val textColor = loyalty?.tierCode?.imageTintColor
            ?: ContextCompat.getColor(context, R.color.neutrals_neutral_800)
        val profileBadge = HomeProfileBadge(
            loyaltyBadge,
            containerBackgroundColor,
            containerBorderColor,
            textColor
        )
        // Null when the model or its title is missing, whichever login state applies.
        val profileTitleActions: List<Action>? =
            if (homeConfig.isUserLoggedIn) homeDomainModel?.header?.title?.loggedInActions
            else homeDomainModel?.header?.title?.loggedOutActions
        val userProfileTitle = HomeProfileUserDto(
            isLogged = isUserLogged,
            greeting = greetingTitle,
            avatarPlaceholder = avatarImg,
            pictureUrl = userPicUrl,
            subtitlePrefix = subTitlePrefix,
            subtitleSuffix = subTitleSuffix,
            badge = profileBadge,
            actions = profileTitleActions
        )
        val headerBackground = homeDomainModel?.header?.background
        // The raw button list goes to the matcher even when it is null.
        val headerButtons = HeaderButtonMatcherAdapter.match(homeDomainModel?.header?.buttons)
        // An empty list stands in for missing products, so the DTO's product list is never null.
        val headerProducts = homeDomainModel?.header?.products ?: arrayListOf()
        val headerSearchButton = homeDomainModel?.header?.searchButton
        // Comes from the model root, not from the header.
        val headerTab = homeDomainModel?.contentView
        val headerMore = homeDomainModel?.header?.more
        val headerCart = homeDomainModel?.header?.cart
        return HomeDto(
            profileUser = userProfileTitle,
            headerButton = headerButtons,
            cart = headerCart,
            searchText = searchText,
            background = headerBackground,
            searchButton = headerSearchButton,
            products = headerProducts,
            buttonMore = headerMore,
            contentView = headerTab
        )
    }

    /**
     * Null when there is no greeting key. Example: key "HELLO" while logged in resolves
     * "HELLO_LOGGEDIN" and puts "Ana" for {userName} when firstName is "Ana Maria".
     */
    private fun getGreeting(homeDomainModel: HomeDomainModel?): String? =
        homeDomainModel?.header?.title?.greetingKey?.let { greetingKey ->
            if (homeConfig.isUserLoggedIn) {
                // A missing first name is inserted as "null" and then stripped
                stringResolver.resolveLocale(greetingKey + SEPARATOR + USER_LOGGED_IN_SUFFIX)
                    .replace(USER_NAME_PLACE_HOLDER, homeConfig.userInfo?.firstName?.split(" ")?.firstOrNull().toString())
                    .replace("null", "")
            } else {
                // Logged out uses "HELLO_LOGGEDOUT" with no name substitution.
                stringResolver.resolveLocale(greetingKey + SEPARATOR + USER_LOGGED_OUT_SUFFIX)
            }
        }

    /**
     * A missing title key is resolved as an empty key.
     */
    private fun getSearchText(homeDomainModel: HomeDomainModel?): String? =
        stringResolver.resolveLocale(homeDomainModel?.header?.title?.collapsedHeaderTitleKey ?: "")

    /**
     * Only logged-out users get a prefix; logged-in users always get an empty string.
     */
    private fun getSubtitlePrefix(homeDomainModel: HomeDomainModel?, loyalty: Loyalty?): String {
        val subtitleBoldPrefixKey = homeDomainModel?.header?.title?.subtitleBoldPrefixKey
        val loyaltySuffix = if (homeConfig.isLoyaltyEnabled) "" else "$SEPARATOR$LOYALTY_SUFFIX"
        return if (!homeConfig.isUserLoggedIn) {
            val strResourceKeyLoggedOutSubtitlePrefix: String = if (homeConfig.isLoyaltyEnabled) {
                // Loyalty enabled gives e.g. "SUB_LOGGEDOUT"; a missing model key resolves an
                // empty key.
                subtitleBoldPrefixKey?.let { it + SEPARATOR + USER_LOGGED_OUT_SUFFIX + loyaltySuffix } ?: ""
            } else {
                // Loyalty disabled gives e.g. "SUB_LOGGEDOUT_NOLOYALTY".
                subtitleBoldPrefixKey?.let { it + SEPARATOR + USER_LOGGED_OUT_SUFFIX + SEPARATOR + NO_LOYALTY_SUFFIX } ?: ""
            }
            stringResolver.resolveLocale(strResourceKeyLoggedOutSubtitlePrefix)
        } else ""
    }

    /**
     * For logged-in users, known points take precedence over the loyalty flag, so points are shown
     * even when loyalty is disabled.
     */
    private fun getSubtitleSuffix(homeDomainModel: HomeDomainModel?, loyalty: Loyalty?): String {
        val subtitleTextKey = homeDomainModel?.header?.title?.subtitleTextKey
        val loyaltySuffix = if (homeConfig.isLoyaltyEnabled) "" else "$SEPARATOR$LOYALTY_SUFFIX"
        return if (homeConfig.isUserLoggedIn) {
            if (loyalty?.points != null) {
                // Example: key "TXT" with 120 points resolves "TXT_LOGGEDIN_WITH_POINTS" and
                // replaces {points} with "120".
                stringResolver.resolveLocale(subtitleTextKey + SEPARATOR + LOGGED_IN_LOYALTY_SUFFIX)
                    .replace(POINTS_PLACE_HOLDER, loyalty.points.toString())
            } else if (homeConfig.isLoyaltyEnabled) {
                // Logged in, no points, loyalty enabled: "TXT_LOGGEDIN".
                stringResolver.resolveLocale(subtitleTextKey + SEPARATOR + USER_LOGGED_IN_SUFFIX + loyaltySuffix)
            } else {
                // Logged in, loyalty disabled: "TXT_LOGGEDIN_NOLOYALTY".
                stringResolver.resolveLocale(subtitleTextKey + SEPARATOR + USER_LOGGED_IN_SUFFIX + SEPARATOR + NO_LOYALTY_SUFFIX)
            }
        } else {
            if (homeConfig.isLoyaltyEnabled) {
                // Logged out resolves "TXT_LOGGEDOUT" or, with loyalty disabled,
                // "TXT_LOGGEDOUT_NOLOYALTY"; points are ignored.
                stringResolver.resolveLocale(subtitleTextKey + SEPARATOR + USER_LOGGED_OUT_SUFFIX + loyaltySuffix)
            } else {
                stringResolver.resolveLocale(subtitleTextKey + SEPARATOR + USER_LOGGED_OUT_SUFFIX + SEPARATOR + NO_LOYALTY_SUFFIX)
            }
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a highlight string it cannot parse, so
     * that value must be a valid colour string.
     */
    private fun getBackgroundBadge(homeDomainModel: HomeDomainModel?, loyalty: Loyalty?): Int =
        if (homeConfig.isUserLoggedIn) {
            // Logged in: the tier background colour wins over the highlight colour and the
            // primary_100 fallback.
            loyalty?.tierCode?.bgColor ?: homeDomainModel?.header?.title?.highlightColor?.let {
                Color.parseColor(it)
            } ?: ContextCompat.getColor(context, R.color.primary_100)
        } else {
            // Logged out skips the tier colour even when loyalty data is passed.
            homeDomainModel?.header?.title?.highlightColor?.let {
                Color.parseColor(it)
            } ?: ContextCompat.getColor(context, R.color.primary_100)
        }

    /**
     * Resource keys are a base key followed by these suffixes joined with SEPARATOR; the
     * placeholders are replaced in the resolved text.
     */
    companion object {
        private const val POINTS_PLACE_HOLDER = "{points}"
        private const val USER_NAME_PLACE_HOLDER = "{userName}"
        private const val SEPARATOR = "_"
        private const val NO_LOYALTY_SUFFIX = "NOLOYALTY"
        private const val LOYALTY_SUFFIX = "LOYALTY"
        private const val USER_LOGGED_IN_SUFFIX = "LOGGEDIN"
        private const val LOGGED_IN_LOYALTY_SUFFIX = "LOGGEDIN_WITH_POINTS"
        private const val USER_LOGGED_OUT_SUFFIX = "LOGGEDOUT"
    }

}
