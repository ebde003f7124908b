package com.ixnerex.inappmessages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.inappmessages.commons.adapters.CampaignMatcher
import com.ixnerex.inappmessages.commons.adapters.CampaignStorage
import com.ixnerex.inappmessages.domain.model.Campaign
import com.ixnerex.inappmessages.domain.model.CampaignData
import com.ixnerex.inappmessages.repository.InAppMessageRepository
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import kotlinx.coroutines.launch

/**
 * Holds the campaigns of the current user and country and posts the one an event shows.
 */
class InAppViewModel(
    private val repository: InAppMessageRepository,
    private val campaignMatcher: CampaignMatcher,
    private val campaignStorage: CampaignStorage
) : ViewModel() {

    /**
     * LiveData keeps the last campaign posted, so an observer that subscribes later still receives
     * it.
     */
    private val _campaignToShow = MutableLiveData<CampaignData>()
    val campaignToShow: LiveData<CampaignData> = _campaignToShow

    // Null until the first load ends; an event before that is kept as the pending one
    private var campaigns: List<Campaign>? = null

    /**
     * Loads the campaigns (the repository serves them from its cache once fetched), then runs the
     * event notified before, if any.
     */
    fun loadInAppMessageCampaigns() {
        viewModelScope.launch {
            try {
                val applicationServices = AbstractApplication.instance.applicationServices
                campaigns = repository.fetchCampaigns(
                    applicationServices.environment.countryCode.orEmpty(),
                    applicationServices.brandConfig.companyID,
                    applicationServices.upaId,
                    InAppMessages.inAppContext?.socialId.orEmpty(),
                    applicationServices.environment.language
                )
                // This replays the event notified before the load. processEvent clears it only
                // when a campaign matches.
                InAppMessages.pendingEvent?.let { processEvent(it) }
            } catch (e: Exception) {
                // A failed load leaves campaigns unchanged, so before the first success events
                // keep being held as pending.
                InAppMessages.loggerException?.logWarningExceptionInAppMessage("Exception loading campaigns", e)
            }
        }
    }

    fun processEvent(event: String) {
        // With no context, no campaign can be matched and the event is dropped.
        val inAppContext = InAppMessages.inAppContext ?: return
        val loaded = campaigns ?: return InAppMessages.notifyEvent(event)
        val campaign = campaignMatcher.match(event, loaded, inAppContext.context) ?: return
        // An event with no matching campaign returned above and never reaches this call.
        InAppMessages.pendingEventExecuted()
        // getInAppStyle suspends, so posting needs a coroutine. viewModelScope runs on the main
        // thread, where setting value is allowed.
        viewModelScope.launch {
            _campaignToShow.value = CampaignData(campaign, inAppContext.getInAppStyle())
        }
    }

    /**
     * CampaignMatcher reads the count and the time from CampaignStorage for its frequency limits.
     */
    fun campaignShown(campaign: Campaign) {
        campaignStorage.saveCampaignShown(campaign.id)
    }
}
