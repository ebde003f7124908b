/*
 * Custom button view that inflates its layout into itself, then reads text, icon and style from
 * XML attributes while it is constructed. The style integer goes through two separate lookups: one
 * picks the background drawable and one picks the text color. setText, setImageButton and
 * setDrawable can change the text and the right icon afterwards. A null icon or url hides the
 * right icon.
 */
package com.ixnerex.whitelabel.uicommon.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.databinding.WlEvaButtonBinding
import android.widget.LinearLayout

class UiEvaButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {
    private val binding: WlEvaButtonBinding

    init {
        val inflater = LayoutInflater.from(context)

        binding = WlEvaButtonBinding.inflate(inflater, this, true)
        // The typed array is recycled right after the also block, so every attribute read must
        // happen inside it.
        context.obtainStyledAttributes(attrs, R.styleable.UiEvaButton).also { typeArray ->
            binding.uiEvaButtonText.text = typeArray.getString(R.styleable.UiEvaButton_uiEvaButtonText)
            setDrawable(typeArray.getDrawable(R.styleable.UiEvaButton_uiEvaButtonIcon))
            // A missing style attribute yields NOT_DEFINED, which equals PRIMARY (both are 0), so
            // the default is the primary look.
            setStyle(typeArray.getInteger(R.styleable.UiEvaButton_uiEvaButtonStyle, NOT_DEFINED))
        }.recycle()
    }

    /** @param text the text to display. */
    fun setText(text: String?) {
        binding.uiEvaButtonText.text = text
    }

    /** @param url clear with null. */
    fun setImageButton(url: String?) {
        binding.uiEvaButtonRightIcon.apply {
            // A null url hides the right icon; a non-null url loads the image and shows it.
            url?.let { loadImage(it); visibility = View.VISIBLE }
                ?: run { visibility = View.GONE }
        }
    }

    /** @param icon the icon to display. */
    fun setDrawable(icon: Drawable?) {
        binding.uiEvaButtonRightIcon.apply {
            // Visibility is set before the drawable. A null icon only hides the view and does not
            // clear the earlier image.
            icon?.let {
                visibility = View.VISIBLE
                setImageDrawable(it)
            } ?: run { visibility = View.GONE }
        }
    }

    private fun setStyle(buttonStyle: Int) {
        // Background lookup: GHOST_DEFAULT and GHOST_LIGHTEN have no branch here, so they fall
        // back to button_primary while still getting white text below.
        when (buttonStyle) {
            LINK -> R.drawable.button_link
            PRIMARY -> R.drawable.button_primary
            SECONDARY -> R.drawable.button_secondary
            OUTLINE -> R.drawable.button_outline
            GHOST_DARKEN -> R.drawable.button_ghost_darken
            else -> R.drawable.button_primary
        }.let { ContextCompat.getDrawable(context, it) }.also { background = it }
        // Text color lookup: OUTLINE and SECONDARY get primary_500, and any unmatched value gets
        // white.
        when (buttonStyle) {
            LINK -> R.color.primary_500
            PRIMARY -> android.R.color.white
            SECONDARY -> R.color.primary_500
            OUTLINE -> R.color.primary_500
            GHOST_DEFAULT -> android.R.color.white
            GHOST_DARKEN -> R.color.neutrals_neutral_800
            GHOST_LIGHTEN -> android.R.color.white
            else -> android.R.color.white
        }.let { ContextCompat.getColor(context, it) }.also { binding.uiEvaButtonText.setTextColor(it) }
    }

    companion object Style {

        private const val NOT_DEFINED = 0
        private const val COLOR_DEFAULT_VALUE = -1
        private const val CORNER_RADIUS_DEFAULT_VALUE = 300F

        /**
         * These values are matched against the uiEvaButtonStyle XML integer, so each must stay
         * distinct for both when lookups.
         */
        const val PRIMARY = 0
        const val SECONDARY = 1
        const val OUTLINE = 2
        const val GHOST_DEFAULT = 3
        const val GHOST_DARKEN = 4
        const val GHOST_LIGHTEN = 5
        const val LINK = 6
    }
}
