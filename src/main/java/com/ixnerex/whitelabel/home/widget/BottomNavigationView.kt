/*
 * Builds a bottom bar of equally wide BottomNavigationItemView children from a BottomNavigation
 * for one country code. It keeps the selected index and turns item clicks into selection or
 * reselection callbacks for an OnNavigationItemSelectedListener. A TabBarBadgePresenter shows and
 * clears badges on the items. setNavigation must run before any click or badge call, because it
 * fills navigationItems and creates the children whose order matches the item positions.
 */
package com.ixnerex.whitelabel.home.widget

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.core.view.children

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.home.badges.TabBarBadgePresenter

class BottomNavigationView : LinearLayout, BottomNavigationItemView.OnNavigationItemClickListener {
    /**
     * Set only by setNavigation, so reading it earlier throws. List index, child index and item
     * position are the same number.
     */
    lateinit var navigationItems: List<BottomNavigationItemView.NavigationItem>
    private var listener: OnNavigationItemSelectedListener? = null
    /**
     * -1 means no item is selected. setNavigation resets it to -1.
     */
    var selectedIndex: Int = -1
        private set
    private val tabBarBadgePresenter : TabBarBadgePresenter = TabBarBadgePresenter(this)
    /**
     * Time of the last click or rebuild. A tap on the already selected item counts as a
     * reselection only if more than 1000 ms have passed since this time.
     */
    private var lastClickTime: Long = 0

    constructor(context: Context): super(context)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    fun setNavigation(bottomNavigation: BottomNavigation, countryCode: String) {
        val bottomNavigationTheme = bottomNavigation.getTheme()
        this.navigationItems = bottomNavigation.getNavigationItems(countryCode)

        setBackgroundColor(bottomNavigationTheme.getBackgroundColor())

        // Clears the old items so the indices of the new children start at 0 again.
        if (this.childCount > 0) {
            removeAllViews()
        }

        this.navigationItems.forEachIndexed { index, navigationItem ->
            val itemView =  BottomNavigationItemView(context)
            // setBadge finds the item views by this tag.
            itemView.tag = navigationItem.getID()
            itemView.setListener(this)
            itemView.setColors(bottomNavigationTheme.getItemTextColor(), bottomNavigationTheme.getSelectedItemTextColor())
            itemView.setItem(navigationItem, false)
            itemView.setItemPosition(index)
            // A width of 0 with weight 1 splits the bar evenly. For example, with 4 items each one
            // gets a quarter of the width.
            itemView.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f)
            itemView.setBadgeEnabled(navigationItem.isBadgeEnabled())
            addView(itemView)
        }

        tabBarBadgePresenter.tryToShowBadge()
        // No item is drawn as selected, because each one was set up with false. The caller must
        // call setSelectedItem to highlight one.
        selectedIndex = -1
        lastClickTime = SystemClock.elapsedRealtime()
    }

    override fun onNavigationItemClick(id: String, itemPosition: Int, isAlwaysReload: Boolean, url: String) {
        val currentTime = SystemClock.elapsedRealtime()
        // The item view has already drawn itself as selected before this call. If the position was
        // already selected, setSelectedItem returns false. For example, with the last click at
        // 4500, a tap at 5000 is ignored and a tap at 6000 is reported as reselected.
        if (!setSelectedItem(itemPosition, true, true) && (currentTime - lastClickTime) > 1000) {
            listener?.onNavigationItemReselected(itemPosition)
        }
        tabBarBadgePresenter.clearBadge(id)
        // This is updated on every click, including ones that switch tabs. So a quick second tap
        // after switching is not reported as a reselection.
        lastClickTime = currentTime

        // Items marked always-reload also open their URL through the navigator on every click, as
        // well as being selected.
        if (isAlwaysReload) {
                val navigator = AbstractApplication.instance.applicationServices.navigator
                val intent = navigator.getIntent(context, Uri.parse(url))
                navigator.safeStartActivity(context, intent)
        }
    }

    /**
     * Marks the item at the given position as selected, updating the views and
     * optionally notifying the listener.
     * @param itemPosition the position of desired item
     * @param notifyListener true indicates that the listener should be notified
     * @return true if the selection changed, false otherwise
     */
    fun setSelectedItem(itemPosition: Int, notifyListener: Boolean): Boolean {
        return setSelectedItem(itemPosition, notifyListener, false)
    }

    /**
     * Shows the badge indicator for the [itemId]
     */
    fun setBadge(itemId: String, enabled: Boolean, selectedColor: Int = Color.RED) {
        // Acts on every child whose tag equals itemId. If none matches, nothing happens.
        children.filter { it.tag == itemId }.let { filteredChildren ->
            if (filteredChildren.count() > 0) {
                filteredChildren.forEach { view ->
                    (view as? BottomNavigationItemView)?.setBadgeEnabled(enabled, selectedColor)
                }
            }
        }
    }

    /**
     * Ignores the current index and any position outside 0 until childCount. The casts assume
     * every child is an item view, as setNavigation creates them.
     */
    private fun setSelectedItem(itemPosition: Int, notifyListener: Boolean, userAction: Boolean): Boolean {
        var changed = false
        if (selectedIndex != itemPosition && itemPosition >= 0 && itemPosition < childCount) {
            val oldSelectedIndex = selectedIndex
            if (selectedIndex != -1) {
                val previousSelectView = getChildAt(selectedIndex) as BottomNavigationItemView
                previousSelectView.setItemSelected(false)
            }
            val newSelectedView = getChildAt(itemPosition) as BottomNavigationItemView
            newSelectedView.setItemSelected(true)
            changed = true
            selectedIndex = itemPosition
            if (notifyListener) {
                // oldSelectedIndex is -1 when nothing was selected before.
                listener?.onNavigationItemSelected(itemPosition, oldSelectedIndex, userAction)
            }
        }
        return changed
    }

    fun setListener(listener: OnNavigationItemSelectedListener) {
        this.listener = listener
    }

    interface BottomNavigationTheme {
        fun getBackgroundColor(): Int

        fun getItemTextColor(): Int

        fun getSelectedItemTextColor(): Int
    }

    interface BottomNavigation {

        /**
         * The theme to be applied to the navigation bar.
         */
        fun getTheme(): BottomNavigationTheme

        /**
         * Returns the navigation bar items.
         * The items could change depending on the selected country.
         */
        fun getNavigationItems(countryCode: String): List<BottomNavigationItemView.NavigationItem>
    }

    interface OnNavigationItemSelectedListener {
        fun onNavigationItemSelected(index: Int, previousIndex: Int, userAction: Boolean)
        fun onNavigationItemReselected(index: Int)
    }

    fun onShowFavoriteBadge(){
        tabBarBadgePresenter.tryToShowFavoriteBadge()
    }
}
