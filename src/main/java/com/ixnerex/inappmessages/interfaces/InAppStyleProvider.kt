package com.ixnerex.inappmessages.interfaces

import com.ixnerex.inappmessages.domain.model.CampaignStyles

/** The campaign styles, which the app may have to fetch. */
interface InAppStyleProvider {
    /**
     * It suspends, so InAppViewModel calls it inside a coroutine before posting.
     */
    suspend fun getInAppStyle(): CampaignStyles?
}
