package com.ixnerex.whitelabel.services.firebase

import com.ixnerex.whitelabel.commons.domain.FirebaseManager
import com.ixnerex.whitelabel.communications.listeners.CommunicationsApi

/** Push topic subscriptions go through CommunicationsApi, which remembers them by preference key. */
object AppFirebaseManager : FirebaseManager {
    override fun subscribeToTopic(topicPreferencesKey: String, topic: String) {
        CommunicationsApi.subscribeToTopic(topicPreferencesKey, topic)
    }
}
