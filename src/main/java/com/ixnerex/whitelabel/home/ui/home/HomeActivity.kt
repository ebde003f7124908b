/*
 * Builds its layout in code: a weighted fragment container above the tab bar. onCreate, and a new
 * intent carrying the restart or reset flag, rebuild the tabs for the environment's country code
 * and then select the tab the intent names; any other new intent only moves the selection.
 * Selecting or reselecting a tab calls showTab, which publishes the tab on the event bus and
 * either swaps its fragment into the container or starts its link as its own activity. The
 * companion builds the intents that lead here.
 */
package com.ixnerex.whitelabel.home.ui.home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.whitelabel.app.ui.FragmentContainerActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.ui.bottombar.BottomBarHost
import com.ixnerex.whitelabel.commons.webkit.favorite.broadcast.FavoriteBadgeBroadcast
import com.ixnerex.whitelabel.commons.webkit.favorite.broadcast.FavoriteBadgeListener
import com.ixnerex.whitelabel.home.widget.BottomNavigationView

/**
 * The app's main screen: the bottom tab bar built from the app's data for the current country, and
 * above it the screen of the selected tab, resolved from the tab's link like any other link.
 */
class HomeActivity : AppCompatActivity(), BottomBarHost, BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned first in onCreate, before the listener, the badge broadcast or buildTabs use it.
     */
    lateinit var bottomNavigationView: BottomNavigationView
        private set

    /**
     * A getter, so each access reads the application's services anew.
     */
    private val services get() = AbstractApplication.instance.applicationServices

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomNavigationView = BottomNavigationView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Height 0 with weight 1 lets the container fill whatever height the wrap-content tab
            // bar leaves.
            addView(FrameLayout(context).apply { id = CONTAINER_ID }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(bottomNavigationView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        })
        // Set before buildTabs so the first selection can reach onNavigationItemSelected.
        bottomNavigationView.setListener(this)
        FavoriteBadgeBroadcast(this, object : FavoriteBadgeListener { override fun onShowFavoriteBadge() = bottomNavigationView.onShowFavoriteBadge() })
        buildTabs(intent)
        InAppMessages.enableInAppMessages(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see the newest one.
        setIntent(intent)
        // A restart or reset, such as after a country change, rebuilds the tab list before
        // selecting; otherwise the current tabs stay and only the selection moves.
        if (intent.getBooleanExtra(EXTRA_RESTART, false) || intent.getBooleanExtra(EXTRA_RESET_TAB, false)) {
            buildTabs(intent)
        } else {
            selectTab(intent.getStringExtra(EXTRA_TAB_ID))
        }
    }

    private fun buildTabs(intent: Intent) {
        bottomNavigationView.setNavigation(AppBottomNavigation(this), services.environment.countryCode.orEmpty())
        selectTab(intent.getStringExtra(EXTRA_TAB_ID))
    }

    private fun selectTab(tabId: String?) {
        // A null or unknown tab id falls back to index 0: with tabId null, indexOfFirst gives -1
        // and takeIf turns it into 0.
        val index = bottomNavigationView.navigationItems.indexOfFirst { it.getID() == tabId }.takeIf { it >= 0 } ?: 0
        bottomNavigationView.setSelectedItem(index, true)
    }

    /**
     * Selection and reselection both redisplay the tab, so tapping the current tab loads its
     * screen again.
     */
    override fun onNavigationItemSelected(index: Int, previousIndex: Int, userAction: Boolean) = showTab(index)

    override fun onNavigationItemReselected(index: Int) = showTab(index)

    /**
     * A tab whose link opens a fragment shows it here; any other link is started as it is. The
     * selection goes on the event bus's TAB topic (the in-app messages match "TAB_HOME" and so on).
     */
    private fun showTab(index: Int) {
        // getOrNull covers an index with no item, such as 0 when the bar has no tabs, in which
        // case nothing is published or shown.
        val item = bottomNavigationView.navigationItems.getOrNull(index) ?: return
        // The payload is the id in upper case, so an id "home" is published as "HOME".
        services.eventBus.publish(Event(TAB_TOPIC, null, item.getID().uppercase()))
        val intent = services.navigator.getIntent(this, Uri.parse(item.getURL()))
        val fragment = FragmentContainerActivity.createFragment(intent)
        if (fragment != null) {
            // commitNow applies the replace at once, so the fragment is in the container before
            // showTab returns.
            supportFragmentManager.beginTransaction().replace(CONTAINER_ID, fragment).commitNow()
        } else {
            services.navigator.safeStartActivity(this, intent)
        }
    }

    override fun showBottomBar(show: Boolean) {
        bottomNavigationView.visibility = if (show) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * A fixed id derived from the framework's content id; the fragment transactions find the
         * container by it.
         */
        const val CONTAINER_ID = android.R.id.content + 2
        private const val TAB_TOPIC = "TAB"
        private const val EXTRA_TAB_ID = "com.ixnerex.whitelabel.home.TAB_ID"
        private const val EXTRA_RESET_TAB = "com.ixnerex.whitelabel.home.RESET_TAB"
        private const val EXTRA_RESTART = "com.ixnerex.whitelabel.home.RESTART"

        /**
         * CLEAR_TOP with SINGLE_TOP brings an existing home to the front and hands it the extras
         * through onNewIntent instead of stacking a second one.
         */
        fun getIntent(context: Context, tabId: String?, resetTab: Boolean = false): Intent =
            Intent(context, HomeActivity::class.java)
                .putExtra(EXTRA_TAB_ID, tabId)
                .putExtra(EXTRA_RESET_TAB, resetTab)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        /**
         * NEW_TASK with CLEAR_TASK clears the whole task and starts home anew, whose onCreate then
         * builds the tabs.
         */
        fun restartIntent(context: Context): Intent =
            Intent(context, HomeActivity::class.java).putExtra(EXTRA_RESTART, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        /**
         * A null tab id with the reset flag rebuilds the tabs and selects the first one.
         */
        fun getResetCurrentTabIntent(context: Context): Intent = getIntent(context, null, resetTab = true)

        /** Starts the intent on top of home, so that going back from it lands on home. */
        fun startActivityWithHomeInStack(context: Context, intent: Intent) {
            // The home intent carries CLEAR_TOP and SINGLE_TOP, so a home already in the task is
            // reused beneath the new screen.
            context.startActivities(arrayOf(getIntent(context, null), intent))
        }
    }
}
