package com.ixnerex.whitelabel.commons.badges.repository

import com.ixnerex.whitelabel.commons.badges.BadgeManager
import com.ixnerex.whitelabel.commons.badges.BadgeManagerImpl

/**
 * The badge events of list rows and main actions: shown and tapped go to the app's badge manager,
 * which keeps the tapped ones per country.
 */
object BadgesRepositoryImpl : BadgeManager by BadgeManagerImpl {
    /**
     * Returns the object itself, for callers that expect a getInstance accessor.
     */
    fun getInstance(): BadgesRepositoryImpl = this
}
