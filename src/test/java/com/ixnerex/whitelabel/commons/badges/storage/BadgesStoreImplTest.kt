/*
 * Checks that badge view events are stored per country code: events saved through separate
 * instances for AR are read back together in save order, MX sees none, and a null country stores
 * nothing.
 */
package com.ixnerex.whitelabel.commons.badges.storage

import com.ixnerex.whitelabel.commons.domain.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class BadgesStoreImplTest {

    @Test
    fun viewEventsAreKeptPerCountry() {
        BadgesStoreImpl("AR").saveViewIdEvent("FavoritesTab", "b1")
        BadgesStoreImpl("AR").saveViewIdEvent("TripsTab", "b2")
        // A fresh instance sees both earlier saves, so the events are kept outside any single
        // instance.
        assertEquals(listOf("b1", "b2"), BadgesStoreImpl("AR").getBadgeStoreModelList()?.map { it.badgeId })
        assertNull(BadgesStoreImpl("MX").getBadgeStoreModelList())
        BadgesStoreImpl(null).saveViewIdEvent("FavoritesTab", "b3") // no country: nothing saved
        assertNull(BadgesStoreImpl(null).getBadgeStoreModelList())
    }
}
