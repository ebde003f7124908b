package com.ixnerex.whitelabel.widget.manager

import com.ixnerex.whitelabel.widget.model.WidgetDto
import com.ixnerex.whitelabel.widget.model.WidgetTimelineItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Replaces the `{{name}}` placeholders of the widget texts with the values of the timeline item in
 * force today: the one with the latest date that is not after today.
 */
class PlaceHolderAdapter(private val timeline: List<WidgetTimelineItem>?) {

    companion object {
        private val PLACEHOLDER = Regex("\\{\\{(\\w+)\\}\\}")
        private const val DATE_FORMAT = "yyyy-MM-dd"
    }

    /**
     * Null when there is no content or a placeholder has no value today, so that no raw
     * placeholder is ever shown.
     */
    fun replacePlaceHolders(dto: WidgetDto): WidgetDto? {
        val content = dto.widgetContent ?: return null
        val values = todayValues()
        val replaced = content.mapValues { (_, widgetContent) ->
            widgetContent.copy(
                title = widgetContent.title?.let { replace(it, values) },
                subtitle = widgetContent.subtitle?.let { replace(it, values) }
            )
        }
        val unresolved = replaced.values.any { widgetContent ->
            listOfNotNull(widgetContent.title, widgetContent.subtitle).any { PLACEHOLDER.containsMatchIn(it) }
        }
        return if (unresolved) null else WidgetDto(replaced)
    }

    private fun todayValues(): Map<String, String> {
        val today = SimpleDateFormat(DATE_FORMAT, Locale.US).format(Date())
        return timeline
            ?.filter { item -> item.date?.let { it <= today } == true }
            ?.maxByOrNull { item -> item.date.orEmpty() }
            ?.values
            .orEmpty()
    }

    private fun replace(text: String, values: Map<String, String>): String =
        PLACEHOLDER.replace(text) { match -> values[match.groupValues[1]] ?: match.value }
}
