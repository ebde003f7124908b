/*
 * A coloured message box. The inflated layout supplies the icon, title and message. Construction
 * adds a hidden button and a hidden link after the message in the message's parent. Setting type
 * repaints the background and all four texts. Title, message, button and link are each hidden
 * whenever their text is null or blank.
 */
package com.ixnerex.whitelabel.uicommon.component.eva

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixnerex.whitelabel.commons.utils.loadImage
import com.ixnerex.whitelabel.uicommon.databinding.WlEvaMessageBinding

/**
 * Design-system message box: a [Type] colour, icon, title, message, and an optional button and link.
 */
class UiEvaMessage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Each entry pairs a background colour with the text colour used on top of it.
     */
    enum class Type(val background: Int, val textColor: Int) {
        SUCCESS_PRIMARY(0xFF1E8E3E.toInt(), Color.WHITE),
        SUCCESS_SECONDARY(0xFFDDF5E4.toInt(), 0xFF14532D.toInt()),
        WARNING_PRIMARY(0xFFB06000.toInt(), Color.WHITE),
        WARNING_SECONDARY(0xFFFFF4E0.toInt(), 0xFF5C3300.toInt()),
        INFORMATION_PRIMARY(0xFF1A73E8.toInt(), Color.WHITE),
        INFORMATION_SECONDARY(0xFFE8F0FE.toInt(), 0xFF1A2A6C.toInt()),
        ERROR_PRIMARY(0xFFC5221F.toInt(), Color.WHITE),
        ERROR_SECONDARY(0xFFFCE8E6.toInt(), 0xFF9B1C1C.toInt())
    }

    private val binding = WlEvaMessageBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The extra views go at the end of whatever group holds the message.
     */
    private val texts = binding.message.parent as ViewGroup
    private val button = TextView(context).apply { visibility = View.GONE }
    private val link = TextView(context).apply { visibility = View.GONE }

    init {
        texts.addView(button)
        texts.addView(link)
    }

    /**
     * The initial value skips the setter, so the type colours apply only once type is assigned.
     */
    var type: Type = Type.INFORMATION_SECONDARY
        set(value) {
            field = value
            background = GradientDrawable().apply { setColor(value.background) }
            listOf(binding.title, binding.message, button, link).forEach { it.setTextColor(value.textColor) }
        }

    var title: String?
        get() = binding.title.text?.toString()
        set(value) = binding.title.show(value)

    var message: String?
        get() = binding.message.text?.toString()
        set(value) = binding.message.show(value)

    var imageUrl: String = ""
        set(value) {
            field = value
            binding.icon.loadImage(value)
        }

    /**
     * Each call replaces the listener, and the listener is set even when blank text hides the
     * button.
     */
    fun setButton(text: String?, onClick: () -> Unit) {
        button.show(text)
        button.setOnClickListener { onClick() }
    }

    fun setLink(text: String?, onClick: () -> Unit) {
        link.show(text)
        link.setOnClickListener { onClick() }
    }

    /**
     * Blank text, not only empty text, hides the view, but the text is still stored.
     */
    private fun TextView.show(value: String?) {
        text = value
        visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
