/*
 * Each read of badge parses the remote config list again and drops the badges whose id is among
 * the stored taps, so a tap hides that badge on the next read. A new store is built for each call
 * from the environment's current country, so taps are looked up under whatever country is set at
 * that moment. A tap is saved before it is tracked.
 */
package com.ixnerex.whitelabel.commons.badges

import com.ixnerex.whitelabel.commons.badges.model.BadgeModel
import com.ixnerex.whitelabel.commons.badges.storage.BadgesStoreImpl
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.google.gson.reflect.TypeToken

/**
 * The badges of remote config AND_BADGES, less those the user already tapped in this country
 * (kept by BadgesStoreImpl); shows, taps and refreshes are tracked under the "badge" category.
 */
object BadgeManagerImpl : BadgeManager {
    private const val AND_BADGES = "AND_BADGES"
    private const val CATEGORY = "badge"

    /**
     * A getter, so each use reaches the live ApplicationServices and its current environment.
     */
    private val applicationServices get() = AbstractApplication.instance.applicationServices

    /**
     * A new store is made on every call, keyed by the country at that moment; a null country is
     * passed through unchanged.
     */
    private fun storage() = BadgesStoreImpl(applicationServices.environment.countryCode)

    override val badge: List<BadgeModel>
        get() {
            // The cast is unchecked: the elements are not verified at runtime, and a result that
            // is not a List, including null, gives an empty badge list.
            @Suppress("UNCHECKED_CAST")
            val configured = RemoteConfig.getListObject(AND_BADGES, object : TypeToken<List<BadgeModel>>() {}.type)
                as? List<BadgeModel> ?: return emptyList()
            // For example, configured ids a, b and c with a stored tap for b give a and c.
            val tapped = storage().getBadgeStoreModelList().orEmpty().map { it.badgeId }
            return configured.filter { it.id !in tapped }
        }

    override fun badgeShown(viewId: String, badgeId: String) {
        track(MobileInteractionsTracker.Action.SHOW, viewId, badgeId)
    }

    override fun badgeTapped(viewId: String, badgeId: String) {
        storage().saveViewIdEvent(viewId, badgeId)
        track(MobileInteractionsTracker.Action.CLICK, viewId, badgeId)
    }

    override fun trackRefresh(shownBadges: List<BadgeModel>, availableBadges: List<BadgeModel>, source: String) {
        // Null ids are skipped before joining, so badges with ids x, null and y report as "x,y".
        applicationServices.mobileInteractionsTracker.track(
            MobileInteractionsTracker.Action.REFRESH, CATEGORY, mapOf(
                "source" to source,
                "shown" to shownBadges.mapNotNull { it.id }.joinToString(","),
                "available" to availableBadges.mapNotNull { it.id }.joinToString(",")
            )
        )
    }

    private fun track(action: MobileInteractionsTracker.Action, viewId: String, badgeId: String) {
        // Show and tap events share this shape: view_id and badge_id under the badge category.
        applicationServices.mobileInteractionsTracker.track(action, CATEGORY, mapOf("view_id" to viewId, "badge_id" to badgeId))
    }
}
