/*
 * Message banner view that inflates its layout into itself and fills a title and message from XML
 * attributes, then applies a style. setMessage and setTitle only ever set views to visible and
 * never hide them again. The title shows only when the message is non-blank. Every type value
 * currently resolves to the warning background and icon.
 */
package com.ixnerex.whitelabel.uicommon.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.databinding.WlEvaMessageBinding

class UiEvaMessage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {
    private val binding: WlEvaMessageBinding

    init {
        val inflater = LayoutInflater.from(context)

        binding = WlEvaMessageBinding.inflate(inflater, this, true)
        context.obtainStyledAttributes(attrs, R.styleable.UiEvaMessage).also { typeArray ->
            setMessage(typeArray.getString(R.styleable.UiEvaMessage_message))
            setTitle(typeArray.getString(R.styleable.UiEvaMessage_title))
            // A missing type attribute defaults to WARNING.
            setType(typeArray.getInteger(R.styleable.UiEvaMessage_type, WARNING))
        }.recycle()
    }

    fun setTitle(title: String?) {
        binding.title.apply {
            text = title
            // The title becomes visible only if the message is already non-blank; init sets the
            // message first.
            if (!binding.message.text.isNullOrBlank()) {
                visibility = VISIBLE
            }
        }
    }

    fun setMessage(message: String?) {
        binding.message.apply {
            text = message
            if (!message.isNullOrBlank()) {
                visibility = VISIBLE
            }
        }
    }

    fun setType(type: Int) {
        // Both branches apply the warning style, so any integer, for example 7, gives the same
        // look.
        when (type) {
            WARNING -> {
                setWarningStyle()
            }

            else -> {
                setWarningStyle()
            }
        }
    }

    private fun setWarningStyle() {
        ContextCompat.getDrawable(context, R.drawable.eva_message_warning_background)
            .also { background = it }

        // apply only hands the drawable to the icon view.
        ContextCompat.getDrawable(context, R.drawable.ic_eva_warning).apply {
            binding.icon.setImageDrawable(this)
        }
    }

    companion object {
        const val WARNING = 0
    }
}
