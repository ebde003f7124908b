package com.ixnerex.whitelabel.services.appContext

import com.ixnerex.inappmessages.domain.model.CampaignStyles
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The campaign dialogs' style, from remote config AND_INAPP_CONFIG; null when unset. */
object InAppMessageStyleRepository {
    private const val AND_INAPP_CONFIG = "AND_INAPP_CONFIG"

    suspend fun getInAppStyle(): CampaignStyles? = withContext(Dispatchers.IO) {
        RemoteConfig.getProperty(AND_INAPP_CONFIG, CampaignStyles::class.java)
    }
}
