package com.ixnerex.inappmessages.interfaces

import android.content.Context
import com.ixnerex.inappmessages.commons.model.UserState
import com.ixnerex.inappmessages.domain.model.CampaignStyles
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus

/**
 * What the app gives the in-app messages: its trackers, user, request headers, styles and fonts.
 */
interface InAppMessagesContext {
    val inAppMessagesExceptionTracker: InAppMessagesExceptionTracker
    val inAppMessagesAnalyticsTracker: InAppMessagesAnalyticsTracker
    val userState: UserState
    val derbiaState: DerbiaStatus?
    val context: Context
    val actions: InAppMessagesActions
    val socialId: String?
    val uow: String
    val clientInfo: String
    suspend fun getInAppStyle(): CampaignStyles?
    val fontFamilyBoldResID: Int
    val fontFamilyResID: Int
    val appVersion: String
}
