/*
 * Checks how the campaign matcher picks a campaign for an event. The event name matches without
 * regard to case. A campaign whose permission requirement does not hold is skipped, and so is one
 * whose stored view count has reached its frequency limit. Storage and matcher share the app's
 * shared preferences, so a view saved through storage is seen by the next match call.
 */
package com.ixnerex.inappmessages.commons.adapters

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.domain.model.CampaignContentType
import com.ixnerex.inappmessages.domain.model.CampaignFrequency
import com.ixnerex.inappmessages.domain.model.CampaignPermissions
import com.ixnerex.inappmessages.storage.InAppSharedPreferences
import com.ixnerex.whitelabel.commons.permissions.checker.LocationPermissionChecker
import com.ixnerex.whitelabel.commons.permissions.checker.NotificationPermissionChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CampaignMatcherTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val storage = CampaignStorage(InAppSharedPreferences.getSharedPreferences(context))
    private val matcher = CampaignMatcher(storage, NotificationPermissionChecker, LocationPermissionChecker)

    @Test
    fun anEventMatchesTheCampaignWhosePermissionStateHolds() {
        val nearby = Campaign("near", CampaignContentType.STATIC, event = "TAB_HOME", permissions = CampaignPermissions(location = true))
        val other = Campaign("other", CampaignContentType.STATIC, event = "TAB_TRIPS")
        // Before the grant, the location-requiring campaign is skipped and the other one waits for
        // a different event, so nothing matches.
        assertNull(matcher.match("tab_home", listOf(other, nearby), context))
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        assertEquals(nearby, matcher.match("tab_home", listOf(other, nearby), context))
    }

    @Test
    fun aCampaignIsNotMatchedOnceItReachedItsViews() {
        val once = Campaign("once", CampaignContentType.STATIC, event = "LOGIN", frequency = CampaignFrequency(maxViews = 1))
        assertEquals(once, matcher.match("LOGIN", listOf(once), context))
        // One recorded view meets maxViews = 1, so the same campaign is no longer returned.
        storage.saveCampaignShown(once.id)
        assertNull(matcher.match("LOGIN", listOf(once), context))
    }
}
