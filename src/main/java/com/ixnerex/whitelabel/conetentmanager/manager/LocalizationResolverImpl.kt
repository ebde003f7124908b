/*
 * Replaces each {{name}} placeholder in content with the text TextLocalizationManager gives for
 * name. If anything throws, it reports the error and returns the original string unchanged.
 */
package com.ixnerex.whitelabel.conetentmanager.manager

import com.ixnerex.whitelabel.conetentmanager.tracks.ContentManagerTracker
import com.ixnerex.whitelabel.conetentmanager.tracks.ContentManagerTrackerImpl

class LocalizationResolverImpl(
    private val localizationManager: TextLocalizationManager,
    private val tracker: ContentManagerTracker = ContentManagerTrackerImpl
) : LocalizationResolver {

    override fun resolveLocalization(string: String, key: String): String {
        return runCatching {
            // The lazy match means "{{a}} and {{b}}" yields two placeholders, a and b, instead of
            // one spanning both. The dot does not match newlines.
            val regex = """\{\{(.*?)\}\}""".toRegex()
            string.replace(regex) { match ->
                val localizedString = match.groupValues[1]
                val localizedText = localizationManager.localize(localizedString)
                // A result equal to its input is treated as no translation, and the placeholder is
                // removed: if localize("title") returns "title", then "Name: {{title}}" becomes
                // "Name: ".
                if (localizedText == localizedString) "" else localizedText
            }
        }.onFailure { error ->
            tracker.trackException(
                error = Exception(error.message),
                fileName = LocalizationResolver::class.simpleName ?: "Unknown",
                message = "Can't resolve content localization",
                logParams = mapOf("key" to key)
            )
        }.getOrDefault(string)
    }
}
