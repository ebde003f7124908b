package com.ixnerex.whitelabel.home.newHome.domain

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/**
 * The home ("shifu") model as the backend sends it (Gson). [eTag] is not in the body: it is taken
 * from the response's Etag header and kept with the stored model.
 */
class HomeDomainModel(
    val header: HomeHeader? = null,
    val contentView: DespegarComponent? = null,
    var eTag: String? = null
)

/**
 * All parameters here have defaults, so Kotlin emits a no-argument constructor. Gson uses it and
 * keeps the default for every key the body leaves out.
 */
class HomeHeader(
    val title: HomeHeaderTitle? = null,
    val background: HomeBackground? = null,
    val buttons: List<EvaButtonView>? = null,
    val products: List<DespegarComponent>? = null,
    val searchButton: EvaButtonView? = null,
    val more: DespegarComponent? = null,
    val cart: DespegarComponent? = null
)

/** The profile header: keys of the localized texts, images and the actions for each login state. */
class HomeHeaderTitle(
    val avatarImg: String? = null,
    val badgeImg: String? = null,
    val greetingKey: String? = null,
    val collapsedHeaderTitleKey: String? = null,
    val subtitleBoldPrefixKey: String? = null,
    val subtitleTextKey: String? = null,
    val highlightColor: String? = null,
    val loggedInActions: List<Action>? = null,
    val loggedOutActions: List<Action>? = null
)

/** A colour string such as "#0E1E3C". */
class HomeBackground(val color: String? = null)

/**
 * A design-system button of the header: how it looks, what it runs, and the conditions
 * (HeaderButtonMatcherAdapter) under which it shows.
 */
class EvaButtonView(
    val view: ButtonView? = null,
    val actions: List<Action> = emptyList(),
    val conditions: List<String>? = null
)

/**
 * The button's look, kept as the body's strings. Nothing here validates them;
 * EvaButtonView.actions defaults to an empty list when the key is missing.
 */
class ButtonView(
    val type: String? = null,
    val size: String? = null,
    val text: String? = null,
    val img: String? = null,
    val iconPosition: String? = null
)
