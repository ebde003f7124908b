/*
 * Robolectric tests for BottomNavigationView: setUp attaches a bar to a bare activity, records
 * selections in events through the listener, and calls setNavigation with four items for country
 * AR. The AND_BADGES remote config is set before setNavigation so the bar finds a badge for
 * TripsTab. tearDown clears that config because RemoteConfig outlives the test. Tab views are read
 * back as the bar's children, in order.
 */
package com.ixnerex.whitelabel.home

import android.app.Activity
import android.graphics.Color
import android.view.View
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.home.domain.BottomNavigationItem
import com.ixnerex.whitelabel.home.widget.BottomNavigationItemView
import com.ixnerex.whitelabel.home.widget.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTestApp::class)
class TabBarTest {
    private val events = mutableListOf<String>()
    private lateinit var bar: BottomNavigationView

    private val navigation = object : BottomNavigationView.BottomNavigation {
        // With AR, TripsTab (AR,BR) and the entries with a null country list stay and OffersTab
        // (MX) drops out, which leaves the three tabs asserted first.
        val items = listOf(
            BottomNavigationItem("HomeTab", "TAB_HOME", "app://home", "", null, null),
            BottomNavigationItem("TripsTab", "TAB_TRIPS", "app://trips", "", null, "AR,BR"),
            BottomNavigationItem("OffersTab", "TAB_OFFERS", "app://offers", "", null, "MX"),
            BottomNavigationItem("FavoritesTab", "TAB_FAV", "app://fav", "", null, null)
        )
        override fun getTheme() = object : BottomNavigationView.BottomNavigationTheme {
            override fun getBackgroundColor() = Color.WHITE
            override fun getItemTextColor() = Color.GRAY
            override fun getSelectedItemTextColor() = Color.BLUE
        }
        override fun getNavigationItems(countryCode: String) = items.filter { it.isAvailableForCountry(countryCode) }
    }

    @Before
    fun setUp() {
        HomeTestApp.reset("AR")
        RemoteConfig.setValue("AND_BADGES", """[{"id":"b1","viewId":"TripsTab"}]""")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        bar = BottomNavigationView(activity)
        activity.setContentView(bar)
        bar.setListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(index: Int, previousIndex: Int, userAction: Boolean) {
                events += "selected $index from $previousIndex user=$userAction"
            }
            override fun onNavigationItemReselected(index: Int) { events += "reselected $index" }
        })
        bar.setNavigation(navigation, "AR")
        // Runs the work the bar posted during setNavigation before any assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() = RemoteConfig.setValue("AND_BADGES", null)

    /**
     * Indexes count only the tabs shown, so 1 is TripsTab.
     */
    private fun item(i: Int) = bar.getChildAt(i) as BottomNavigationItemView
    private fun dot(i: Int) = item(i).findViewById<View>(R.id.badgeRedDot).visibility

    @Test
    fun buildsTheCountrysTabsSelectsAndReselects() {
        assertEquals(listOf("HomeTab", "TripsTab", "FavoritesTab"), (0 until bar.childCount).map { item(it).tag })

        // A selection made from code: the listener hears user=false and -1 as the previous index,
        // since nothing is selected yet.
        bar.setSelectedItem(0, true)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        item(1).performClick()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        // A tap on the tab that is already selected reports reselected instead of selected.
        item(1).performClick()

        assertEquals(listOf("selected 0 from -1 user=false", "selected 1 from 0 user=true", "reselected 1"), events)
        assertEquals(1, bar.selectedIndex)
    }

    @Test
    fun serverBadgeShowsOnItsTabUntilTapped() {
        // The TripsTab badge from AND_BADGES shows its dot and logs a SHOW through the tracker
        // fake.
        assertEquals(View.VISIBLE, dot(1))
        assertEquals("track SHOW badge", HomeTestApp.calls.first { it.startsWith("track SHOW") })

        item(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Tapping the tab hides the dot and empties the badge list.
        assertEquals(View.GONE, dot(1))
        assertEquals(emptyList<Any>(), com.ixnerex.whitelabel.commons.badges.BadgeManagerImpl.badge)
    }
}
