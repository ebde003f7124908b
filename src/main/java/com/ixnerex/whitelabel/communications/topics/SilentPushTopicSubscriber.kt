package com.ixnerex.whitelabel.communications.topics

import com.google.firebase.messaging.FirebaseMessaging
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.communications.services.CommunicationsSharedPreferences
import kotlinx.coroutines.tasks.await

/**
 * The silent push topics of this installation for one country: the country's, the country's for
 * this Android version and the installation's own (its UPA id). Each topic subscribed is kept in
 * the communications preferences under its key, so a country or version change unsubscribes the
 * old topic and subscribes the new one. A subscription that fails is logged and not kept, so the
 * next update tries it again.
 */
class SilentPushTopicSubscriber(
    private val firebaseMessaging: FirebaseMessaging,
    private val sharedPreferences: CommunicationsSharedPreferences,
    private val countryCode: String,
    private val platformVersion: String,
    private val upaId: String
) {
    /**
     * E.g. country "AR", version "14", id "u1": silent_push_AR, silent_push_AR_android_14 and
     * silent_push_u1.
     */
    private val topics: Map<String, String>
        get() = mapOf(
            COUNTRY_TOPIC_KEY to "${TOPIC_PREFIX}_$countryCode",
            PLATFORM_TOPIC_KEY to "${TOPIC_PREFIX}_${countryCode}_android_$platformVersion",
            INSTALLATION_TOPIC_KEY to "${TOPIC_PREFIX}_$upaId"
        )

    /** Subscribes to [topic] and keeps it under [topicPreferencesKey]. */
    suspend fun subscribeToTopic(topicPreferencesKey: String, topic: String) {
        try {
            // await throws when the task fails, so the topic is stored only after a successful
            // subscription.
            firebaseMessaging.subscribeToTopic(topic).await()
            sharedPreferences.saveProperty(PREFERENCES_PREFIX + topicPreferencesKey, topic)
        } catch (e: Exception) {
            AbstractApplication.instance.applicationServices.exceptionTracker
                .logWarningException("Exception subscribing to topic $topic", e)
        }
    }

    /** Moves each subscription whose topic is not the current one to the current topic. */
    suspend fun updateSubscriptionsIfNeeded() {
        // One at a time; each await ends before the next topic starts.
        topics.forEach { (key, topic) ->
            val subscribed = sharedPreferences.getProperty(PREFERENCES_PREFIX + key)
            // With nothing stored, as on the first run, it only subscribes.
            if (subscribed != topic) {
                // The old topic is dropped first; a failure there does not stop the new
                // subscription.
                subscribed?.let { unsubscribeFromTopic(key, it) }
                subscribeToTopic(key, topic)
            }
        }
    }

    /** Subscribes to every current topic again, as a new token needs. */
    suspend fun subscribeToTopics() {
        // Subscribes even to topics already stored as current.
        topics.forEach { (key, topic) -> subscribeToTopic(key, topic) }
    }

    private suspend fun unsubscribeFromTopic(topicPreferencesKey: String, topic: String) {
        try {
            firebaseMessaging.unsubscribeFromTopic(topic).await()
            // The stored topic is removed only after a successful unsubscribe.
            sharedPreferences.remove(PREFERENCES_PREFIX + topicPreferencesKey)
        } catch (e: Exception) {
            AbstractApplication.instance.applicationServices.exceptionTracker
                .logWarningException("Exception unsubscribing from topic $topic", e)
        }
    }

    private companion object {
        const val TOPIC_PREFIX = "silent_push"
        /**
         * Stored keys look like "topic_silent_push_country".
         */
        const val PREFERENCES_PREFIX = "topic_"
        const val COUNTRY_TOPIC_KEY = "silent_push_country"
        const val PLATFORM_TOPIC_KEY = "silent_push_platform"
        const val INSTALLATION_TOPIC_KEY = "silent_push_installation"
    }
}
