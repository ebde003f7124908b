/*
 * Points the survey sheet at a bundled asset page and reads its data from a json asset chosen by
 * the environment's language.
 */
package com.ixnerex.whitelabel.pocBottomSheetWeb.dataResolver

import android.content.Context
import com.ixnerex.whitelabel.commons.contentmanager.ContentManagerBridge
import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment

/**
 * Resolver that provides the data url for the survey web integration.
 *
 *
 * @param environment Provides the language used to select the proper data version.
 */
class SurveyBottomSheetResolver(
    private val environment: AbstractAppEnvironment?,
    private val contentManager: ContentManagerBridge,
) : BottomSheetWebViewDataResolver() {

    companion object {
        private const val FEATURE_PATH = "surveys/YNQ/"
        private const val BASE_PATH = "features/"
        private const val BASE_URL = "file:///android_asset/"
        private const val FILE_NAME = "index"
        private const val FILE_EXTENSION = "html"
    }

    override val regex = Regex("/app/survey")

    override suspend fun resolveUrl(): String {
        return BASE_URL + BASE_PATH + FEATURE_PATH + FILE_NAME + "." + FILE_EXTENSION
    }

    override suspend fun getJsonContent(context: Context): String {
        // The language is lowercased, so "EN" becomes the path features/surveys/YNQ/en/data.json.
        // With no environment or language, "es" is used.
        val country = environment?.language?.lowercase() ?: "es"
        val assetFilePath = BASE_PATH + FEATURE_PATH + "${country}/data.json"

        // Opening throws an IOException when no asset exists for that language, and use closes the
        // reader even on failure.
        return context.assets.open(assetFilePath)
            .bufferedReader().use { it.readText() }
    }
}
