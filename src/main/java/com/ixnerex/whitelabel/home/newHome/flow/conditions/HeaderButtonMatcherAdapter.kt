package com.ixnerex.whitelabel.home.newHome.flow.conditions

import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfig
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl

/**
 * Keeps the header buttons whose conditions all hold now: "LOGGED_IN", "LOGGED_OUT",
 * "TRIP_MODE_AVAILABLE" (a button without conditions always shows). Trip-mode changes refresh the
 * header buttons for this reason.
 */
object HeaderButtonMatcherAdapter {
    /**
     * This is a getter, so each match reads the login and trip-mode state of that moment.
     */
    private val homeConfig: HomeConfig get() = HomeConfigImpl

    fun match(buttons: List<EvaButtonView>?): List<EvaButtonView>? =
        buttons?.filter { button -> button.conditions.orEmpty().all { holds(it) } }

    /**
     * An unknown condition never holds, so a button that names one is always hidden.
     */
    private fun holds(condition: String) = when (condition) {
        "LOGGED_IN" -> homeConfig.isUserLoggedIn
        "LOGGED_OUT" -> !homeConfig.isUserLoggedIn
        "TRIP_MODE_AVAILABLE" -> homeConfig.tripModeIsAvailable
        else -> false
    }
}
