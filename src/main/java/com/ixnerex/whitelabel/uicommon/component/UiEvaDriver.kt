/*
 * Badge-like view that inflates its layout into itself and styles a text label together with a
 * left icon. Construction reads the text, the icon and a style integer from XML. The style is
 * treated as a DriverType ordinal and defaults to DEFAULT's ordinal when absent. setStyle stores
 * that ordinal in styleType, then sets the background, the text color and the icon tint.
 * setIconUrl reuses the stored style to tint a newly loaded image. Text color and icon tint use
 * the same color mapping, so the label and icon match.
 */
package com.ixnerex.whitelabel.uicommon.component

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.databinding.WlEvaDriverBinding

class UiEvaDriver @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    private val binding: WlEvaDriverBinding
    /**
     * Set by every setStyle call, including the one made in init. setIconUrl tints with it.
     */
    private var styleType: Int? = null

    init {
        binding = WlEvaDriverBinding.inflate(LayoutInflater.from(context), this, true)

        context.obtainStyledAttributes(attrs, R.styleable.UiEvaDriver).also { typeArray ->
            binding.driverText.text = typeArray.getString(R.styleable.UiEvaDriver_driverText)
            // The icon is set before the style so that the tint applied in setStyle also covers
            // the XML icon.
            setDrawable(typeArray.getDrawable(R.styleable.UiEvaDriver_uiEvaDriverIcon))
            // Because styles are stored as ordinals, reordering DriverType entries changes which
            // style a given XML integer selects.
            setStyle(typeArray.getInteger(R.styleable.UiEvaDriver_uiEvaDriverStyle, DriverType.DEFAULT.ordinal))
        }.recycle()
    }

    /** @param text the text to display. */
    fun setText(text: String?) {
        binding.driverText.text = text
    }

    /** @param icon the icon to display. */
    fun setDrawable(icon: Drawable?) {
        binding.uiDriverLeftIcon.apply {
            // A drawable passed here is not tinted until the next setStyle call, unlike an image
            // loaded through setIconUrl.
            icon?.let {
                visibility = VISIBLE
                setImageDrawable(it)
            } ?: run { visibility = GONE }
        }
    }

    /** @param url clear with null. */
    fun setIconUrl(url: String?) {
        binding.uiDriverLeftIcon.apply {
            url?.let {
                loadImage(it)
                // The tint is reapplied after loading so the image matches the current style. For
                // example, after setStyle(BENEFITS) the loaded image is tinted success_900.
                setColorIcon(this, styleType ?: DriverType.DEFAULT.ordinal)
                visibility = VISIBLE
            } ?: run {
                visibility = GONE
            }
        }
    }

    /** @param driverStyle the driver style to apply. */
    fun setStyle(driverStyle: DriverType) {
        // Forwards the enum's ordinal to the private Int overload, the same path XML values take.
        setStyle(driverStyle.ordinal)
    }

    private fun setStyle(driverStyle: Int) {
        styleType = driverStyle
        // Unknown ordinals, such as an XML value past the last entry, fall back to the default
        // background.
        when (driverStyle) {
            DriverType.SUCCESS.ordinal -> R.drawable.driver_success
            DriverType.INFORMATION.ordinal -> R.drawable.driver_information
            DriverType.WARNING.ordinal -> R.drawable.driver_warning
            DriverType.ERROR.ordinal -> R.drawable.driver_error
            DriverType.DEFAULT.ordinal -> R.drawable.driver_default
            DriverType.DEFAULT_SECONDARY.ordinal -> R.drawable.driver_default_secondary
            DriverType.BENEFITS.ordinal -> R.drawable.driver_benefits
            DriverType.URGENT.ordinal -> R.drawable.driver_urgent
            DriverType.NEW.ordinal -> R.drawable.driver_news
            DriverType.NEW_LIGHTEN.ordinal -> R.drawable.driver_news_lighten
            DriverType.LOYALTY.ordinal -> R.drawable.driver_loyalty
            DriverType.UNBEATABLE.ordinal -> R.drawable.driver_unbeatable
            DriverType.PRE_TRIP.ordinal -> R.drawable.driver_pre_trip
            else -> R.drawable.driver_default
        }.let { ContextCompat.getDrawable(context, it) }.also { background = it }

        binding.driverText.setTextColor(
            ContextCompat.getColor(
                context,
                when {
                    // Eight styles share white text, and so does any unmatched value through the
                    // else branch.
                    driverStyle == DriverType.SUCCESS.ordinal
                            || driverStyle == DriverType.INFORMATION.ordinal
                            || driverStyle == DriverType.WARNING.ordinal
                            || driverStyle == DriverType.ERROR.ordinal
                            //Para que arranque por defecto en blanco
                            || driverStyle == DriverType.DEFAULT.ordinal
                            || driverStyle == DriverType.NEW.ordinal
                            || driverStyle == DriverType.LOYALTY.ordinal
                            || driverStyle == DriverType.PRE_TRIP.ordinal
                            -> android.R.color.white
                    driverStyle == DriverType.DEFAULT_SECONDARY.ordinal -> R.color.neutrals_neutral_800
                    driverStyle == DriverType.BENEFITS.ordinal -> R.color.success_900
                    driverStyle == DriverType.URGENT.ordinal -> R.color.error_900
                    driverStyle == DriverType.NEW_LIGHTEN.ordinal -> R.color.primary_900
                    driverStyle == DriverType.UNBEATABLE.ordinal -> R.color.unbeatable_primary_500

                    else -> android.R.color.white
                },
            ),
        )
        // Tints the left icon with the same color as the text, even when the icon is currently
        // hidden.
        binding.uiDriverLeftIcon.let { setColorIcon(it, driverStyle) }
    }

    /**
     * Repeats the text-color mapping from setStyle. A change to one mapping needs the same change
     * in the other, or icon and text colors diverge.
     */
    private fun setColorIcon(imageView: ImageView, driverStyle: Int) {
        // setColorFilter with a single color paints every visible pixel in that color, so
        // multicolor icons become monochrome.
        imageView.setColorFilter(
            ContextCompat.getColor(
                context,
                when {
                    driverStyle == DriverType.SUCCESS.ordinal
                            || driverStyle == DriverType.INFORMATION.ordinal
                            || driverStyle == DriverType.WARNING.ordinal
                            || driverStyle == DriverType.ERROR.ordinal
                            //Para que arranque por defecto en blanco
                            || driverStyle == DriverType.DEFAULT.ordinal
                            || driverStyle == DriverType.NEW.ordinal
                            || driverStyle == DriverType.LOYALTY.ordinal
                            || driverStyle == DriverType.PRE_TRIP.ordinal
                            -> android.R.color.white
                    driverStyle == DriverType.DEFAULT_SECONDARY.ordinal -> R.color.neutrals_neutral_800
                    driverStyle == DriverType.BENEFITS.ordinal -> R.color.success_900
                    driverStyle == DriverType.URGENT.ordinal -> R.color.error_900
                    driverStyle == DriverType.NEW_LIGHTEN.ordinal -> R.color.primary_900
                    driverStyle == DriverType.UNBEATABLE.ordinal -> R.color.unbeatable_primary_500

                    else -> android.R.color.white
                },
            ),
        )
    }
}
