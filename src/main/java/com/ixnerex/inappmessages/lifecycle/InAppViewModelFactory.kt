/*
 * Lets a ViewModelProvider build the in-app messages view model with the repository, campaign
 * matcher and campaign storage given to this factory.
 */
package com.ixnerex.inappmessages.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixnerex.inappmessages.InAppViewModel
import com.ixnerex.inappmessages.commons.adapters.CampaignMatcher
import com.ixnerex.inappmessages.commons.adapters.CampaignStorage
import com.ixnerex.inappmessages.repository.InAppMessageRepository

class InAppViewModelFactory(
    private val repository: InAppMessageRepository,
    private val campaignMatcher: CampaignMatcher,
    private val campaignStorage: CampaignStorage
) : ViewModelProvider.Factory {

    /**
     * modelClass is not read: each call builds a new InAppViewModel and casts it to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        InAppViewModel(repository, campaignMatcher, campaignStorage) as T
}
