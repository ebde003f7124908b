/*
 * Serves the in-app campaign list for one user and country, reading a local cache first and
 * otherwise fetching from the remote source. fetchCampaigns runs under a mutex, so only one load
 * runs at a time and a concurrent caller finds the cache already filled instead of fetching again.
 * On a cache miss, each on-demand campaign gets its content from a separate detail request and is
 * dropped if that request fails or returns no content. The final list is sent to analytics and
 * cached, and Error or Loading results give an empty list.
 */
package com.ixnerex.inappmessages.repository

import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.api.Resource
import com.ixnerex.inappmessages.commons.adapters.CampaignTrackDataBuilder
import com.ixnerex.inappmessages.commons.enums.DialogActionType
import com.ixnerex.inappmessages.commons.extentions.map
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.domain.model.CampaignContentType
import com.ixnerex.inappmessages.domain.model.CampaignDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.net.HttpURLConnection
import kotlin.coroutines.CoroutineContext

/**
 * The injected context only affects fetchCampaigns; the two remote helpers always switch to
 * Dispatchers.IO themselves.
 */
class InAppMessageRepositoryImpl(
    private val inAppRemoteDataSource: InAppRemoteDataSource,
    private val inAppLocalCache: InAppLocalCache,
    private val coroutineContext : CoroutineContext = Dispatchers.IO
) : InAppMessageRepository {

    /**
     * Guards the whole load, including the network calls, so two concurrent callers cannot both
     * miss the cache and fetch twice; Mutex is not reentrant, so nothing inside loadCampaigns may
     * call fetchCampaigns again.
     */
    private val mutex = Mutex()

    override suspend fun fetchCampaigns(
        countryCode: String,
        companyId: String,
        upaId: String,
        socialId: String,
        locale: String
    ): List<Campaign> = withContext(coroutineContext) {
        mutex.withLock {
            // return@withContext leaves the withContext block with the loaded list, and withLock
            // releases the mutex as it returns.
            return@withContext loadCampaigns(countryCode, companyId, upaId, socialId, locale)
        }
    }

    /**
     * This method call the get campaign api i stead of returning the not on demand campaigns it returns all of them
     * contemplating the fact that we need to get the on demand detail
     */
    private suspend fun loadCampaigns(
        countryCode: String,
        companyId: String,
        upaId: String,
        socialId: String,
        locale: String
    ): List<Campaign> {
        val inAppStyle = InAppMessages.inAppContext?.getInAppStyle()
        // Only an explicit false disables loading; a missing context or style still fetches.
        if (inAppStyle?.isEnabled == false) {
            return mutableListOf()
        }

        // The cache key is socialId and countryCode only, so companyId, upaId and locale do not
        // select a different entry.
        val campaigns = inAppLocalCache.getCache(socialId, countryCode)?.campaigns
        // A cached empty list is non-null and is returned as is; only a null cache entry triggers
        // the network.
        if (null == campaigns) {
            val response = getCampaigns(countryCode, companyId, upaId, socialId, locale)
            return when (response) {
                is Resource.Success -> {
                    val finalCampaigns = mutableListOf<Campaign>()
                    // Null data is handled like an empty list, which is still tracked and cached.
                    response.data?.forEach { campaign ->
                        if (campaign.contentType != CampaignContentType.ON_DEMAND) {
                            finalCampaigns.add(campaign)
                        } else {
                            // Detail requests run one after another for each on-demand campaign,
                            // all while the mutex is held.
                            val resultOnDemand = getCampaignDetails(campaign.id, countryCode, companyId, upaId, socialId, locale)
                            when (resultOnDemand) {
                                is Resource.Success -> {
                                    val content = resultOnDemand.data?.content
                                    if (null != content) {
                                        // Updates the campaign object from the list response in
                                        // place before keeping it.
                                        campaign.content = content
                                        finalCampaigns.add(campaign)
                                    }
                                }
                                is Resource.Error -> {
                                    // A campaign whose detail fails is logged and left out of the
                                    // result.
                                    InAppMessages.loggerException?.logWarningExceptionInAppMessage(
                                        "The detail of the campaign could not be obtained when it is on demand, campaignId = ${campaign.id}",
                                        resultOnDemand.exception
                                    )
                                }
                                is Resource.Loading -> Unit
                            }
                        }
                    }
                    InAppMessages.analyticsTracker?.inAppMessageTrack(DialogActionType.RESPONSE.alias, "campaigns", CampaignTrackDataBuilder.buildCampaignsTrackData(finalCampaigns))
                    // Only the success path caches, so after an Error or Loading result the next
                    // call tries the network again.
                    inAppLocalCache.addCache(socialId, countryCode, finalCampaigns)
                    finalCampaigns
                }
                is Resource.Error -> {
                    // Logs only client errors: the range is 400 until 500, so a 404 is logged and
                    // a 500 or 503 is not.
                    if (response.httpCode in HttpURLConnection.HTTP_BAD_REQUEST until HttpURLConnection.HTTP_INTERNAL_ERROR) {
                        InAppMessages.loggerException?.logWarningExceptionInAppMessage("Could not get campaigns, status code: ${response.httpCode}", response.exception)
                    }
                    mutableListOf()
                }
                is Resource.Loading -> mutableListOf()
            }
        } else {
            return campaigns
        }
    }

    private suspend fun getCampaigns(
        countryCode: String,
        companyId: String,
        upaId: String,
        socialId: String,
        locale: String
    ): Resource<List<Campaign>> =
        withContext(Dispatchers.IO) {
            // The map extension reduces the response resource to one that carries just its
            // campaigns list.
            inAppRemoteDataSource.getCampaigns(
                countryCode,
                companyId,
                upaId,
                socialId,
                locale
            ).map { campaignsResponse -> campaignsResponse.campaigns }
        }

    private suspend fun getCampaignDetails(
        campaignId: String,
        countryCode: String,
        companyId: String,
        upaId: String,
        socialId: String? = null,
        locale: String
    ): Resource<CampaignDetail> =
        withContext(Dispatchers.IO) {
            // campaignId goes third here, after companyId, which differs from this method's own
            // parameter order.
            inAppRemoteDataSource.getCampaignDetails(
                countryCode,
                companyId,
                campaignId,
                upaId,
                socialId,
                locale
            )
        }
}
