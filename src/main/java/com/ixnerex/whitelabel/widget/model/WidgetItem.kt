package com.ixnerex.whitelabel.widget.model

/**
 * One widget offered by the API; its content is keyed by the widget size it is meant for
 * ([WidgetContent.SMALL], [WidgetContent.MEDIUM]).
 */
data class WidgetItem(
    val id: String?,
    val content: Map<String, WidgetContent>?
)
