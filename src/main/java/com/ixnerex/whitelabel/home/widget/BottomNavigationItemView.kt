package com.ixnerex.whitelabel.home.widget

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.ImageLoader
import com.ixnerex.whitelabel.home.databinding.WlUiBottomNavigationViewItemBinding

/**
 * Navigation bar item view.
 */
class BottomNavigationItemView : ConstraintLayout {
    private var itemPosition: Int = 0
    private var itemTextColor: Int = 0
    private var selectedTextItemColor: Int = 0
    private var listener: OnNavigationItemClickListener? = null
    private var badgeEnabled = false
    private lateinit var binding: WlUiBottomNavigationViewItemBinding
    private var hasSelectedIcon = false

    constructor(context: Context): super(context) {
        init()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        init()
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        binding = WlUiBottomNavigationViewItemBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Both colors stay 0 (transparent) until this is called, so it must run before setItem or the
     * label starts out invisible.
     */
    fun setColors(itemTextColor: Int, selectedTextItemColor: Int) {
        this.itemTextColor = itemTextColor
        this.selectedTextItemColor = selectedTextItemColor
    }

    /**
     * Represents a navigation item, which is placed in the [BottomNavigationView]
     * as the links for other app places or websites.
     */
    interface NavigationItem {
        /**
         * The ID of the item.
         */
        fun getID(): String

        /**
         * The title of the item, the text that will be displayed below the icon.
         */
        fun getTitle(): String

        /**
         * The icon to be displayed for the item.
         */
        fun getIconURL(): String

        /**
         * The icon to be displayed for the item when is selected.
         */
        fun getSelectedIconURL(): String?

        /**
         * The URL to which the user will be redirected when clicked the item.
         * It could be a scheme URL or a web URL.
         */
        fun getURL(): String

        /**
         * True if should request an URL every time that the icon is clicked, false otherwise.
         * When false it won't navigate to new activity, instead it will show the same activity
         * initially requested.
         */
        fun isAlwaysReload(): Boolean

        /**
         * Favourites Item badge indicator of new content
         */
        fun isBadgeEnabled() : Boolean

    }

    fun setItem(value: NavigationItem, selected: Boolean = false) {
        binding.label.text = AbstractApplication.instance.applicationServices.stringResourcesResolver.resolveLocale(value.getTitle())
        value.getSelectedIconURL()?.let { selectedIconURL ->
            ImageLoader.loadImage(selectedIconURL, binding.selectedIcon)
        }
        // Must be set before setItemSelected below, which picks between swapping icons and tinting
        // the plain icon based on this flag.
        hasSelectedIcon = value.getSelectedIconURL() != null
        ImageLoader.loadImage(value.getIconURL(), binding.icon)
        setItemSelected(selected)
        // The item marks itself selected before notifying, so the parent's own selection call sees
        // this view already selected but still updates its index.
        setOnClickListener {
            setItemSelected(true)
            listener?.onNavigationItemClick(value.getID(), itemPosition, value.isAlwaysReload(), value.getURL())
        }
    }

    fun setBadgeEnabled(badgeEnabled: Boolean, selectedColor: Int = Color.RED) {
        this.badgeEnabled = badgeEnabled
        // Only a GradientDrawable background can be recolored; any other drawable keeps its own
        // color and only the visibility changes.
        binding.badgeRedDot.background.let { background ->
            if (background is GradientDrawable) {
                background.setColor(selectedColor)
            }
        }
        // Visibility is set in a posted runnable, so a call to setItemSelected(true) made before
        // it runs is overridden and the dot can reappear on a selected item.
        binding.badgeRedDot.post {
            binding.badgeRedDot.visibility = if(badgeEnabled) View.VISIBLE else View.GONE
        }
    }

    fun setItemPosition(position: Int) {
        this.itemPosition = position
    }

    /**
     * Without a selected icon URL the plain icon is tinted with the selected text color instead of
     * being swapped.
     */
    fun setItemSelected(selected: Boolean) {
        if (selected) {
            // Selecting an item always hides its badge dot.
            binding.badgeRedDot.visibility = View.GONE
            if (hasSelectedIcon) {
                binding.icon.visibility = View.GONE
                binding.selectedIcon.visibility = View.VISIBLE
            } else {
                binding.icon.setColorFilter((selectedTextItemColor), PorterDuff.Mode.SRC_ATOP)
            }
        } else {
            if (hasSelectedIcon) {
                binding.selectedIcon.visibility = View.GONE
                binding.icon.visibility = View.VISIBLE
            } else {
                binding.icon.clearColorFilter()
            }
        }
        binding.label.setTextColor(if (selected) selectedTextItemColor else itemTextColor)
    }

    fun setListener(listener: OnNavigationItemClickListener) {
        this.listener = listener
    }

    interface OnNavigationItemClickListener {
        fun onNavigationItemClick(id: String, itemPosition: Int, isAlwaysReload: Boolean, url: String)
    }
}
