package com.ixnerex.whitelabel.widget.cache

import com.ixnerex.whitelabel.widget.model.WidgetResponse
import java.util.Date

/**
 * The stored widget response and when it was fetched (epoch millis).
 */
data class WidgetCacheData(
    val response: WidgetResponse,
    val lastTimeCalledLong: Long?
) {
    fun lastTimeCalled(): Date? = lastTimeCalledLong?.let { Date(it) }
}
