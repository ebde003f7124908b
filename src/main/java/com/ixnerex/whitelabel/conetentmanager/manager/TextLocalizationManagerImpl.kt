/*
 * Resolves text keys to strings from JSON maps that each repository supplies for a language and an
 * optional country. loadLocalizations merges every repository's files into two maps in the
 * companion object, one for the configured language and one for the default, and localize reads
 * them. The maps are therefore shared by all instances, and before any load localize returns the
 * key itself.
 */
package com.ixnerex.whitelabel.conetentmanager.manager

import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.RepositoryFolder
import com.ixnerex.whitelabel.conetentmanager.repository.ContentManagerRepository
import com.ixnerex.whitelabel.conetentmanager.tracks.ContentManagerTracker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

internal class TextLocalizationManagerImpl(
        private val repositories: List<ContentManagerRepository>,
        private val language: String,
        private val country: String,
        private val exceptionTracker: ContentManagerTracker? = null,
        private val gson: Gson
) : TextLocalizationManager {

    companion object {
        /**
         * loadLocalizations assigns a whole new map here rather than editing entries.
         */
        var localizations = mapOf<String, String>()
        var defaultLocalizations = mapOf<String, String>()
        private const val KEY = "localizable"
        private const val DEFAULT_LANGUAGE = "es"
    }

    override fun localize(key: String): String {
        // The lookup order is the configured language, then the default language, then the key;
        // the last two cases report to the tracker, if one is set.
        return if (localizations[key] != null) {
            localizations[key]!!
        } else if (defaultLocalizations[key] != null) {
            defaultLocalizations[key]!!.also  {
                exceptionTracker?.trackException(Exception("LocalizationNotFound"),TextLocalizationManagerImpl::class.simpleName, "Text localization fallback to default language", mapOf("key" to key, "country" to country, "lang" to language))
            }
        } else {
            key.also  {
                exceptionTracker?.trackException(Exception("LocalizationNotFound"),TextLocalizationManagerImpl::class.simpleName, "Text localization not found", mapOf("key" to key, "country" to country, "lang" to language))
            }
        }
    }

    override suspend fun loadLocalizations() {
        exceptionTracker?.trackBreadcrumb(mapOf("message" to "TextLocalizationManager - loadLocalizations ::  Start process"))
        val newLocalizations = run {
            var aux = emptyMap<String, String>()
            // The country file merges after the language-only file, and later repositories after
            // earlier ones, so a key with language file "hi" and country file "hey" ends as "hey".
            repositories.forEach { repository ->
                aux = addLocalizations(
                        aux,
                        repository.readData(RepositoryFolder.LOCALIZABLES, KEY, language, null),
                        repository.toString()
                )

                aux = addLocalizations(
                        aux,
                        repository.readData(RepositoryFolder.LOCALIZABLES, KEY, language, country),
                        repository.toString()
                )
            }
            aux
        }
        localizations = newLocalizations

        // When the language already is the default, defaultLocalizations is left as it was; only
        // language-only files feed it.
        if (language != DEFAULT_LANGUAGE) {
            val newDefaultLocalizations = run {
                var aux = emptyMap<String, String>()
                repositories.forEach { repository ->
                    aux = addLocalizations(
                            aux,
                            repository.readData(RepositoryFolder.LOCALIZABLES, KEY, DEFAULT_LANGUAGE, null),
                            repository.toString(),
                    )
                }
                aux
            }
            defaultLocalizations = newDefaultLocalizations
        }
    }

    fun addLocalizations(localizations: Map<String, String>, file: File?, repositoryClass: String): Map<String, String> {
        // A repository with no file adds nothing and records only a breadcrumb.
        if (file == null) {
            exceptionTracker?.trackBreadcrumb(mapOf("message" to "TextLocalizationManager - non-existent file:: key = $KEY, language = $language", "repository" to repositoryClass))
            return localizations
        }

        return try {
            val type = object : TypeToken<Map<String, String>>() {}.type
            // Map plus lets parsed entries win, so {a=1} plus a file {a=2, b=3} gives {a=2, b=3}.
            val localizationsMap = localizations + gson.fromJson<Map<String, String>>(file.bufferedReader().use { it.readText() }, type)
            exceptionTracker?.trackBreadcrumb(mapOf("message" to "TextLocalizationManager - localizables added successfully :: key = $KEY, language = $language", "repository" to repositoryClass))
            localizationsMap
        } catch (ex: Exception) {
            exceptionTracker?.trackException(ex,TextLocalizationManagerImpl::class.simpleName, "Can't parse localizations model", null)
            localizations
        }
    }
}
