package com.ixnerex.whitelabel.widget.model

/**
 * The widget API's answer: the candidate widgets, and the timeline that gives each day the values
 * of the placeholders written in their content.
 */
data class WidgetResponse(
    val widgets: List<WidgetItem>?,
    val timeline: List<WidgetTimelineItem>?
)
