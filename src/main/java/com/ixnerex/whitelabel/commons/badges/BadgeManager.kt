/*
 * Badge contract: the badges still to show, and calls recording a badge shown, a badge tapped, or
 * a refreshed list.
 */
package com.ixnerex.whitelabel.commons.badges

import com.ixnerex.whitelabel.commons.badges.model.BadgeModel

interface BadgeManager {
    /** The badges still to show. */
    val badge: List<BadgeModel>
    fun badgeShown(viewId: String, badgeId: String)
    fun badgeTapped(viewId: String, badgeId: String)
    fun trackRefresh(shownBadges: List<BadgeModel>, availableBadges: List<BadgeModel>, source: String)
}
