/*
 * Declares one operation that subscribes to a topic, paired with a preferences key.
 */
package com.ixnerex.whitelabel.commons.domain

interface FirebaseManager {
    fun subscribeToTopic(topicPreferencesKey: String, topic: String)
}
