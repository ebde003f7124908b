/*
 * Supplies the shifu-products page and its data. The url comes from the content manager, keyed by
 * feature path, file name and the environment's language and country. The data is the last cached
 * home model serialized by Gson. If no model is cached, this is reported to the exception tracker
 * and an empty string is returned.
 */
package com.ixnerex.whitelabel.pocBottomSheetWeb.dataResolver

import android.content.Context
import com.ixnerex.whitelabel.commons.contentmanager.ContentManagerBridge
import com.ixnerex.whitelabel.commons.domain.AbstractAppEnvironment
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeRepository
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeRepositoryFactory
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import com.google.gson.Gson

class ShifuBottomSheetResolver (
    private val environment: AbstractAppEnvironment?,
    private val contentManager: ContentManagerBridge,
    private val context: Context,
    private val homeRepository: HomeRepository = HomeRepositoryFactory.create(context),
    private val exceptionTracker: ExceptionTracker? = AbstractApplication.instance
        .applicationServices.exceptionTracker,
) : BottomSheetWebViewDataResolver() {

    override val regex = Regex("/app/shifu-products")

    /**
     * A null environment sends empty language and country strings. The result can be null, as the
     * return type allows.
     */
    override suspend fun resolveUrl(): String? {
        return contentManager.getComponentUrl(
            featurePath = "shifu-products",
            filename = "index",
            fileExtension = "html",
            language = environment?.language.orEmpty(),
            country = environment?.countryCode.orEmpty()
        )
    }

    override suspend fun getJsonContent(context: Context): String {
        // Serializes the last cached home model; with no cached model there is no json.
        val json : String? = homeRepository.getHomeLastModel()?.let { Gson().toJson(it) }

        // Reporting is skipped when no tracker is available, and the attribute values may
        // themselves be null.
        if(json == null){
            exceptionTracker?.trackException(
                Exception("asset not found"),
                ShifuBottomSheetResolver::class.simpleName,
                attributes = mapOf(
                    "country" to environment?.countryCode,
                    "language" to environment?.language
                )
            )
        }

        return json ?: ""
    }
}
