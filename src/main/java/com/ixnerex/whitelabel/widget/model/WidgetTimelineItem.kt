package com.ixnerex.whitelabel.widget.model

/**
 * The placeholder values in force from [date] (local day, `yyyy-MM-dd`) on, until the next item's date.
 */
data class WidgetTimelineItem(
    val date: String?,
    val values: Map<String, String>?
)
