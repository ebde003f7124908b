/*
 * Applies a TextModel to a TextView. The text is always set, but the typeface is set only when
 * fontFamily is non-null; otherwise it is left unchanged.
 */
package com.ixnerex.whitelabel.uicommon.extentions

import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

/**
 * A text with an optional font resource.
 */
data class TextModel(val text: String, val fontFamily: Int? = null)

fun TextView.setTextModel(textModel: TextModel) {
    text = textModel.text
    textModel.fontFamily?.let { typeface = ResourcesCompat.getFont(context, it) }
}
