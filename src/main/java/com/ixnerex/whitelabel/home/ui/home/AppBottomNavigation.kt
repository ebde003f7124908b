/*
 * Supplies the tab bar's data: the theme reads three colour resources on each call, and
 * getNavigationItems reads the item list from remote config on every call, keeps the ones active
 * in the given country and rewrites each link with that country's domain.
 */
package com.ixnerex.whitelabel.home.ui.home

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.gson.reflect.TypeToken
import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.home.domain.AppCountries
import com.ixnerex.whitelabel.home.domain.BottomNavigationItem
import com.ixnerex.whitelabel.home.widget.BottomNavigationItemView
import com.ixnerex.whitelabel.home.widget.BottomNavigationView

/**
 * The tab bar's data: the items of remote config's AND_BOTTOM_NAVIGATION that are active in the
 * country, with "{domain}" in their links replaced by the country's domain, and the app's colours.
 */
class AppBottomNavigation(private val context: Context) : BottomNavigationView.BottomNavigation {

    override fun getTheme(): BottomNavigationView.BottomNavigationTheme = object : BottomNavigationView.BottomNavigationTheme {
        override fun getBackgroundColor() = ContextCompat.getColor(context, R.color.tab_bar_background)
        override fun getItemTextColor() = ContextCompat.getColor(context, R.color.tab_bar_item)
        override fun getSelectedItemTextColor() = ContextCompat.getColor(context, R.color.tab_bar_item_selected)
    }

    override fun getNavigationItems(countryCode: String): List<BottomNavigationItemView.NavigationItem> {
        // A value that is not a list falls back to an empty list, which leaves the bar with no
        // tabs.
        val items = RemoteConfig.getListObject(KEY, object : TypeToken<List<BottomNavigationItem>>() {}.type)
            as? List<BottomNavigationItem> ?: emptyList()
        // When no domain is known for the country, "{domain}" is replaced by an empty string.
        val domain = AppCountries.getDomain(countryCode).orEmpty()
        // Filtering runs before the link rewrite, and copy leaves the config's own items
        // unchanged.
        return items.filter { it.isAvailableForCountry(countryCode) }
            .map { it.copy(url = it.getURL().replace("{domain}", domain)) }
    }

    companion object {
        const val KEY = "AND_BOTTOM_NAVIGATION"
    }
}
