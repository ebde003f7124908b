package com.ixnerex.whitelabel.home.newHome.domain

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/** What the home screen shows; HomeDtoAdapter builds it from the model. */
data class HomeDto(
    val profileUser: HomeProfileUserDto? = null,
    val headerButton: List<EvaButtonView>? = null,
    val cart: DespegarComponent? = null,
    val searchText: String? = null,
    val background: HomeBackground? = null,
    val searchButton: EvaButtonView? = null,
    val products: List<DespegarComponent> = emptyList(),
    val buttonMore: DespegarComponent? = null,
    val contentView: DespegarComponent? = null
)

/**
 * isLogged defaults to false, so a value built without it reads as logged out. Every other field
 * may be null.
 */
data class HomeProfileUserDto(
    val isLogged: Boolean = false,
    val greeting: String? = null,
    val avatarPlaceholder: String? = null,
    val pictureUrl: String? = null,
    val subtitlePrefix: String? = null,
    val subtitleSuffix: String? = null,
    val badge: HomeProfileBadge? = null,
    val actions: List<Action>? = null
)

/** The loyalty badge over the avatar: image and colours (ARGB ints). */
data class HomeProfileBadge(
    val img: String?,
    val background: Int?,
    val borderColor: Int?,
    val iconColor: Int?
)

/** The body's scroll: the web page's scrollY, whether it scrolls down, and whether it reached its end. */
data class ScrollModel(
    val addressBarVisibility: Boolean,
    val scrollY: Int,
    val statusBarVisibility: Boolean = false,
    val endScroll: Boolean = false
)
