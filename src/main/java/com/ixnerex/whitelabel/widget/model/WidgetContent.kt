package com.ixnerex.whitelabel.widget.model

/**
 * What the home-screen widget shows for one size. Texts may hold placeholders such as
 * `{{days}}`, replaced by the timeline's values of the day; the first image of [imageList] is shown.
 */
data class WidgetContent(
    val title: String?,
    val subtitle: String?,
    val imageList: List<String>?,
    val deeplink: String?
) {
    companion object {
        const val SMALL = "small"
        const val MEDIUM = "medium"
    }
}
