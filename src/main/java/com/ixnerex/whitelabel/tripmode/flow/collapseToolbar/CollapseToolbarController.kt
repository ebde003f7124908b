/*
 * Ties the toolbar and the window's status bar to how far a collapsing app bar has scrolled.
 * configureCollapseToolbar installs the toolbar as the support action bar and sets the scrim
 * color. It then registers an offset listener that, on every offset change, recolors the status
 * bar and shows or hides the toolbar.
 */
package com.ixnerex.whitelabel.tripmode.flow.collapseToolbar

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import com.ixnerex.whitelabel.tripmode.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlin.math.abs

class CollapseToolbarController(private val activity: FragmentActivity) {

    internal fun configureCollapseToolbar(
        appBar: AppBarLayout,
        collapsingToolbar: CollapsingToolbarLayout,
        toolbar: Toolbar,
    ) {

        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)

        // The scrim uses the same primary color the listener later gives the status bar, so the
        // collapsed bar and status bar match.
        collapsingToolbar.setContentScrimColor(activity.getColor(R.color.primary_900))

        // While not fully collapsed the toolbar is hidden and the status bar is light;
        // once collapsed it switches to the primary color and shows the toolbar.
        appBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            val scrollRange = appBarLayout.totalScrollRange
            // verticalOffset is 0 when fully expanded and minus totalScrollRange when fully
            // collapsed; with a range of 300, an offset of -120 keeps the expanded look while -300
            // switches to the collapsed one.
            if (abs(verticalOffset) < scrollRange) {
                toolbar.visibility = View.GONE
                val white = activity.getColor(android.R.color.white)
                activity.window.statusBarColor = white
                // A light status bar appearance draws dark icons so they stay readable on white.
                ViewCompat.getWindowInsetsController(activity.window.decorView)
                    ?.isAppearanceLightStatusBars = true
            } else if (abs(verticalOffset) >= scrollRange) {
                activity.window.statusBarColor = activity.getColor(R.color.primary_900)
                ViewCompat.getWindowInsetsController(activity.window.decorView)
                    ?.isAppearanceLightStatusBars = false
                toolbar.visibility = View.VISIBLE
            }
        }
    }
}
