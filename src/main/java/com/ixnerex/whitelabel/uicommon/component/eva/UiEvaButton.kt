/*
 * Inflates its layout into itself and starts as a PRIMARY, MEDIUM button. setStyle picks a
 * background drawable and a text colour from the type, and turns the size's dp paddings into
 * pixels. setText hides the label when the text is null or empty. setIconUrl hides the icon when
 * the url is null, and otherwise moves the icon to the requested side.
 */
package com.ixnerex.whitelabel.uicommon.component.eva

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.component.enums.ButtonType
import com.ixnerex.whitelabel.uicommon.component.enums.IconPositionType
import com.ixnerex.whitelabel.uicommon.component.enums.SizeType
import com.ixnerex.whitelabel.uicommon.databinding.WlEvaButtonBinding

/**
 * Design-system button set from server values: style and size, text, and an icon on either side.
 */
class UiEvaButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    private val binding = WlEvaButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Gives the button a defined look before any server values are applied.
        setStyle(ButtonType.PRIMARY, SizeType.MEDIUM)
    }

    fun setStyle(buttonType: ButtonType, size: SizeType) {
        // Only SECONDARY, OUTLINE, GHOST_DARKEN and LINK have their own drawable. PRIMARY,
        // GHOST_DEFAULT and GHOST_LIGHTEN share the primary one.
        background = ContextCompat.getDrawable(
            context,
            when (buttonType) {
                ButtonType.SECONDARY -> R.drawable.button_secondary
                ButtonType.OUTLINE -> R.drawable.button_outline
                ButtonType.GHOST_DARKEN -> R.drawable.button_ghost_darken
                ButtonType.LINK -> R.drawable.button_link
                else -> R.drawable.button_primary
            }
        )
        binding.uiEvaButtonText.setTextColor(
            ContextCompat.getColor(
                context,
                when (buttonType) {
                    // GHOST_DEFAULT and GHOST_LIGHTEN fall through to white text, as PRIMARY does.
                    ButtonType.SECONDARY, ButtonType.OUTLINE, ButtonType.LINK -> R.color.primary_500
                    ButtonType.GHOST_DARKEN -> R.color.neutrals_neutral_800
                    else -> android.R.color.white
                }
            )
        )
        // Example: MEDIUM gives 8dp vertical and 12dp horizontal padding, which is 16 and 24 px on
        // a screen of density 2.
        val vertical = dp(size.verticalPadding)
        val horizontal = dp(size.horizontalPadding)
        binding.root.setPadding(horizontal, vertical, horizontal, vertical)
    }

    fun setText(text: String?) {
        binding.uiEvaButtonText.text = text
        binding.uiEvaButtonText.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** A null url hides the icon. */
    fun setIconUrl(iconUrl: String?, position: IconPositionType = IconPositionType.RIGHT) {
        val icon = binding.uiEvaButtonRightIcon
        // Returning here leaves the icon wherever an earlier call put it.
        iconUrl ?: run {
            icon.visibility = View.GONE
            return
        }
        binding.root.removeView(icon)
        // The end index is read after the removal, so RIGHT puts the icon in the last slot and
        // LEFT puts it first.
        binding.root.addView(icon, if (position == IconPositionType.LEFT) 0 else binding.root.childCount)
        icon.loadImage(iconUrl)
        icon.visibility = View.VISIBLE
    }

    /**
     * toInt truncates, so fractional pixel values round down.
     */
    private fun dp(value: Int) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
