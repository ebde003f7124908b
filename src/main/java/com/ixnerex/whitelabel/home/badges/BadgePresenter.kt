/*
 * Contract for showing the favorite badge or a general badge, and clearing a badge by view id.
 */
package com.ixnerex.whitelabel.home.badges

interface BadgePresenter {
    fun tryToShowFavoriteBadge()
    fun tryToShowBadge()
    fun clearBadge(viewId: String)
}
