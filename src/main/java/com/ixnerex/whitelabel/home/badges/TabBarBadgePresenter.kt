/*
 * Shows configured badges on the bottom navigation tabs, one at a time. On construction the
 * presenter subscribes to the badge trigger, so each trigger runs tryToShowBadge. The badge on
 * display is kept in badgeConfig, and its id goes into badgesShown so this presenter never shows
 * the same id twice. Clearing the tab of the current badge reports the tap, hides the badge and
 * moves on to the next unshown one.
 */
package com.ixnerex.whitelabel.home.badges

import com.ixnerex.whitelabel.commons.badges.BadgeManager
import com.ixnerex.whitelabel.commons.badges.BadgeManagerImpl
import com.ixnerex.whitelabel.commons.badges.model.BadgeModel
import com.ixnerex.whitelabel.home.badges.trigger.BadgeTriggerCoordinator
import com.ixnerex.whitelabel.home.widget.BottomNavigationView

class TabBarBadgePresenter(
  private val bottomNavigationView: BottomNavigationView,
  private val badgeManager: BadgeManager = BadgeManagerImpl,
): BadgePresenter {
    private var badgeConfig: BadgeModel? = null
    /**
     * This list only grows, so an id stays excluded for the whole life of the presenter.
     */
    private val badgesShown = mutableListOf<String>()

    companion object {
        const val SOURCE = "TabBarBadgePresenter"
        const val FAVORITE_TAB_VIEW_ID = "FavoritesTab"
    }

    init {
      BadgeTriggerCoordinator.getInstance().subscribeToBadgeTrigger {
        tryToShowBadge()
      }
    }

    /**
     * Picks the first badge with a viewId and an id that is not yet shown in this presenter's
     * lifetime.
     */
    override fun tryToShowBadge() {

        // This becomes null once every badge has been shown, and after that clearBadge only
        // handles the favorites tab.
        badgeConfig = badgeManager.badge.firstOrNull { it.viewId != null && it.id != null && !badgesShown.contains(it.id) }
        badgeConfig?.let {
            val viewId = it.viewId ?: return
            val id = it.id ?: return
            badgesShown.add(id)
            badgeManager.trackRefresh(mutableListOf(it), badgeManager.badge, SOURCE)
            badgeManager.badgeShown(viewId, id)
            bottomNavigationView.setBadge(viewId, true)
        }
    }

    override fun clearBadge(viewId: String) {
        // The favorites badge is hidden whatever badgeConfig holds, because tryToShowFavoriteBadge
        // sets it without any config.
        if (viewId == FAVORITE_TAB_VIEW_ID) {
          bottomNavigationView.setBadge(FAVORITE_TAB_VIEW_ID, false)
        }

        badgeConfig?.let {
          // A tap on another tab leaves the current badge in place.
          if (it.viewId != viewId) return

          val viewId = it.viewId
          val id = it.id
          if (viewId != null && id != null) {
            badgeManager.badgeTapped(viewId, id)
            bottomNavigationView.setBadge(viewId, false)
          }
          tryToShowBadge()
        }
    }

    override fun tryToShowFavoriteBadge() {
      bottomNavigationView.setBadge(FAVORITE_TAB_VIEW_ID, true)
    }
}
