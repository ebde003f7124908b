/*
 * match walks the campaigns in list order, so when two fit the same event the earlier one wins.
 * The && chain stops at the first failed check, so permissions and CampaignStorage are read only
 * for campaigns of the event, and both are read fresh on every call.
 */
package com.ixnerex.inappmessages.commons.adapters

import android.content.Context
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.domain.model.CampaignPermissions
import com.ixnerex.whitelabel.commons.permissions.checker.LocationPermissionChecker
import com.ixnerex.whitelabel.commons.permissions.checker.NotificationPermissionChecker
import java.util.concurrent.TimeUnit

/**
 * Picks the campaign an event shows: the first one for that event whose permission state matches
 * and whose frequency allows another view.
 */
class CampaignMatcher(
    private val campaignStorage: CampaignStorage,
    private val notificationPermissionChecker: NotificationPermissionChecker,
    private val locationPermissionChecker: LocationPermissionChecker
) {

    fun match(event: String, campaigns: List<Campaign>, context: Context): Campaign? =
        campaigns.firstOrNull { campaign ->
            campaign.event.equals(event, ignoreCase = true) &&
                permissionsMatch(campaign.permissions, context) &&
                frequencyAllows(campaign)
        }

    private fun permissionsMatch(permissions: CampaignPermissions?, context: Context): Boolean {
        val notification = permissions?.notification
        val location = permissions?.location
        // A null permissions object, or a null field, accepts either state; example: notification
        // = false matches only while notifications are not granted.
        return (notification == null || notification == notificationPermissionChecker.isPermissionGranted(context)) &&
            (location == null || location == locationPermissionChecker.isPermissionGranted(context))
    }

    private fun frequencyAllows(campaign: Campaign): Boolean {
        val frequency = campaign.frequency ?: return true
        val maxViews = frequency.maxViews
        // Example: maxViews 3 after three recorded views gives 3 >= 3, so no more views.
        if (maxViews != null && campaignStorage.getViews(campaign.id) >= maxViews) {
            return false
        }
        val hoursBetweenViews = frequency.hoursBetweenViews
        val lastViewTime = campaignStorage.getLastViewTime(campaign.id)
        // Example: hoursBetweenViews 24 and a last view 23 hours ago gives 82,800,000 < 86,400,000
        // ms, so false; with no recorded view it is true.
        return hoursBetweenViews == null || lastViewTime == null ||
            System.currentTimeMillis() - lastViewTime >= TimeUnit.HOURS.toMillis(hoursBetweenViews)
    }
}
