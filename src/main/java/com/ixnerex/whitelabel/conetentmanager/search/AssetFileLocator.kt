package com.ixnerex.whitelabel.conetentmanager.search

import android.content.Context
import com.ixnerex.whitelabel.conetentmanager.fetchContentFlow.model.RepositoryFolder
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AssetFileLocator(
    private val applicationContext: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : FileLocator {

    override suspend fun getComponentUrl(
        featurePath: String?,
        filename: String?,
        fileExtension: String?,
        language: String?,
        country: String?
    ): String? = withContext(dispatcher) {
        // A null language or country is interpolated as the text "null", so
        // "features-folder/home/null" is built rather than an empty segment.
        val path = "${RepositoryFolder.FEATURES.folderName}/$featurePath/${language?.lowercase()}"
        val pathCountry =
            "${RepositoryFolder.FEATURES.folderName}/$featurePath/${language?.lowercase()}-${country?.uppercase()}"
        val pathNotParameterized = "${RepositoryFolder.FEATURES.folderName}/$featurePath"
        // Each folder is listed once up front; a missing result becomes an empty array so the
        // contains checks below just fail.
        val assets = applicationContext.assets.list(pathCountry) ?: emptyArray()
        val assetList = applicationContext.assets.list(path) ?: emptyArray()
        val assetsComponent = applicationContext.assets.list(pathNotParameterized) ?: emptyArray()
        // For example, filename "banner" and extension "html" give "banner.html"; a null filename
        // gives "null.html".
        val fileName = "$filename.$fileExtension"

        // Lookup order: language-country folder, then language folder, then the feature folder itself
        var url: String? = null
        when {
            // The country folder is tried only when a country is given, because otherwise its path
            // would end in "-null" or "-".
            !country.isNullOrEmpty() && assets.contains(fileName) -> {
                LogInstrumentation.d(
                    "ContentWorkerExample",
                    "Se encotró el compornente para el país \"$pathCountry/$fileName\""
                )
                url = "$BASE_URL$pathCountry/$fileName"
            }

            (assetList).contains("$filename.$fileExtension") -> {
                LogInstrumentation.d(
                    "ContentWorkerExample",
                    "No se encontró el archivo para el país indicado per si para el lenguaje $path/$fileName\""
                )
                url = "$BASE_URL$path/$fileName"
            }

            (assetsComponent).contains("$filename.$fileExtension") -> {
                LogInstrumentation.d(
                    "ContentWorkerExample",
                    "No se encontró el archivo para el país indicado pero se encontró sin parametrizar $pathNotParameterized/$fileName\""
                )
                url = "$BASE_URL$pathNotParameterized/$fileName"
            }

            else -> {
                LogInstrumentation.d("ContentWorkerExample", "NO se encontró el file :: $fileName")
            }
        }
        // Null when none of the three folders holds the file.
        url
    }

    companion object {
        private const val BASE_URL = "file:///android_asset/"
    }
}
