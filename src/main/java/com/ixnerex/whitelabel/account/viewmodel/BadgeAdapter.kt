package com.ixnerex.whitelabel.account.viewmodel

import com.ixnerex.whitelabel.commons.badges.BadgeManager

/** The badges the account screen's view model is given. */
interface BadgeAdapter

/**
 * Wraps the app's BadgeManager for the account view model.
 */
class BadgeAdapterImpl(private val badgesRepository: BadgeManager) : BadgeAdapter
