/*
 * Parses a color string to an Int, logging a warning with an empty message and returning null when
 * parsing throws.
 */
package com.ixnerex.inappmessages.commons.utils

import android.graphics.Color
import com.ixnerex.inappmessages.InAppMessages

object ColorUtils {
    fun getParseColor(color: String?): Int? {
        return try {
            Color.parseColor(color)
        } catch (e: Exception) {
            InAppMessages.loggerException?.logWarningExceptionInAppMessage(
                "",
                e
            )
            null
        }
    }
}
