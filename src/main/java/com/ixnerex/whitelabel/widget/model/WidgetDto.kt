package com.ixnerex.whitelabel.widget.model

/**
 * The content the widget provider draws, with its placeholders already replaced.
 */
data class WidgetDto(val widgetContent: Map<String, WidgetContent>?)
