package com.ixnerex.whitelabel.widget.validation

import com.ixnerex.whitelabel.widget.model.WidgetItem

/**
 * Picks the widget to show: the first one with content whose every size has a title.
 */
class WidgetValidator {

    fun validate(widgets: List<WidgetItem>?): WidgetItem? =
        widgets?.firstOrNull { widget ->
            val content = widget.content
            !content.isNullOrEmpty() && content.values.all { !it.title.isNullOrBlank() }
        }
}
