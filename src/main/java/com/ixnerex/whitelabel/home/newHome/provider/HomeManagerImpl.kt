/*
 * Triggers a home data refresh by fetching the repository's home model in the caller's scope.
 */
package com.ixnerex.whitelabel.home.newHome.provider

import com.ixnerex.whitelabel.commons.home.HomeManager
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HomeManagerImpl(
    private val homeRepository: HomeRepository
) : HomeManager {

    override suspend fun reloadData(externalScope: CoroutineScope) {
        // Fire-and-forget: reloadData returns before the fetch ends, and the fetched model is not
        // used here.
        externalScope.launch { homeRepository.getHomeModel() }
    }
}
