package com.ixnerex.whitelabel.account.model.myaccount

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/**
 * The header of the account screen: title, alert icon, main actions carousel, the signed-in
 * profile's picture, the loyalty card's actions and the prompt shown when nobody is signed in.
 */
data class MyAccountHeader(
    val title: String? = null,
    val mainActions: List<DespegarComponent>? = null,
    val alertsItem: MyAccountAlertsItem? = null,
    val loggedInItem: MyAccountLoggedInItem? = null,
    val loyaltyItem: MyAccountLoyaltyItem? = null,
    val loggedOutItem: MyAccountLoggedOutItem? = null
)

/**
 * The alert icon's image and the actions a tap on it runs. Every header field is optional.
 */
data class MyAccountAlertsItem(val img: String? = null, val actions: List<Action>? = null)

data class MyAccountLoggedInItem(val img: String? = null)

/**
 * Only the loyalty card's actions come from here. Its content arrives separately as a LoyaltyDto.
 */
data class MyAccountLoyaltyItem(val actions: List<Action>? = null)

/**
 * Shown when nobody is signed in: a title, an image and one button.
 */
data class MyAccountLoggedOutItem(
    val title: String? = null,
    val img: String? = null,
    val button: MyAccountButton? = null
)

/**
 * The button's text and the actions a tap runs; both may be null.
 */
data class MyAccountButton(val text: String? = null, val actions: List<Action>? = null)
