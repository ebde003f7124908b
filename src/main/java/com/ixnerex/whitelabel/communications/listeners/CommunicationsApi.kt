package com.ixnerex.whitelabel.communications.listeners

import android.content.Context
import com.ixnerex.whitelabel.adjust.AdjustTracker
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.communications.services.CommunicationsSharedPreferences
import com.ixnerex.whitelabel.communications.topics.SilentPushTopicSubscriber
import com.ixnerex.whitelabel.communications.utils.NotificationChannelManager
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await

object CommunicationsApi {
    var firebaseFcmToken: String? = null
        internal set

    private lateinit var sharedPreferences: CommunicationsSharedPreferences
    private lateinit var externalScope: CoroutineScope
    private val mutex = Mutex()

    /**
     * Must be called before any other member; sharedPreferences and externalScope are lateinit,
     * and touching them earlier throws UninitializedPropertyAccessException.
     */
    fun init(context: Context, externalScope: CoroutineScope = GlobalScope) {
        this.externalScope = externalScope

        // The application context is kept so that this process-wide object never holds an
        // activity.
        val appContext = context.applicationContext
        sharedPreferences = CommunicationsSharedPreferences(appContext)
    }

    /**
     * Subscribes to [topic] for the current country, if one is set.
     */
    fun subscribeToTopic(topicPreferencesKey: String, topic: String) {
        externalScope.launch(Dispatchers.IO) {
            AbstractApplication.instance.applicationServices.environment.countryCode?.let {
                createSilentPushTopicSubscriber(it).subscribeToTopic(topicPreferencesKey, topic)
            }
        }
    }


    /**
     * Call this function when the user changes country.
     */
    fun onCountryUpdate(isUserAction: Boolean, isInitialCountrySelection: Boolean) {
        // A country change made by the user, or the first selection (which comes after
        // onSplashFinish found no country), refreshes channels and topics here.
        if (isUserAction || isInitialCountrySelection) {
            externalScope.launch(Dispatchers.IO) {
                updateChannels()
            }
            updateSilentPushTopicSubscriptionsIfNeeded()
        }
    }

    /**
     * Call this function after the splash screen finishes.
     */
    fun onSplashFinish() {
        externalScope.launch(Dispatchers.IO) {
            updateChannels()
        }
        updateSilentPushTopicSubscriptionsIfNeeded()
    }

    /**
     * The new token replaces the cached one both in memory and in preferences, then topics are
     * resubscribed so they follow the current token.
     */
    internal fun onNewToken(token: String) {
        firebaseFcmToken = token
        sharedPreferences.saveToken(token)
        subscribeToSilentPushTopics()
    }

    /**
     * Updates the notification channels when a country is set.
     */
    private suspend fun updateChannels() {
        if (AbstractApplication.instance.applicationServices.environment.countryCode != null) {
            updateChannelsFromConfig()
        }
    }

    private suspend fun updateChannelsFromConfig() {
        // The mutex serializes channel updates, so calls from onSplashFinish and onCountryUpdate
        // do not rebuild channels at the same time.
        mutex.withLock {
            NotificationChannelManager.updateWithDefaultChannels(force = true)
            sharedPreferences.setChannelsCreated()
        }
    }

    /**
     * Preloads the registration token in the background so it is accessible through [firebaseFcmToken].
     * A token saved in shared preferences is used first; otherwise it is requested from Firebase and saved.
     */
    suspend fun preloadFirebaseFcmToken() {
        externalScope.launch(Dispatchers.IO) {
            try {
                // Firebase is only queried when no token is stored; after that the stored token is
                // reused until onNewToken replaces it.
                val token = sharedPreferences.token ?: FirebaseMessaging.getInstance().token.await().also {
                    sharedPreferences.saveToken(it)
                }
                firebaseFcmToken = token
                token?.let {
                    AdjustTracker.setPushToken(it)
                }
            } catch (e: Exception) {
                val exceptionTracker = AbstractApplication.instance.applicationServices.exceptionTracker
                exceptionTracker.logWarningException("Exception preloading firebaseFcmToken", e)
            }
        }
    }

    /**
     * Updates the silent push topic subscriptions in the background.
     */
    private fun updateSilentPushTopicSubscriptionsIfNeeded() {
        externalScope.launch(Dispatchers.IO) {
            AbstractApplication.instance.applicationServices.environment.countryCode?.let {
                createSilentPushTopicSubscriber(it).updateSubscriptionsIfNeeded()
            }
        }
    }

    private fun subscribeToSilentPushTopics() {
        externalScope.launch(Dispatchers.IO) {
            AbstractApplication.instance.applicationServices.environment.countryCode?.let {
                createSilentPushTopicSubscriber(it).subscribeToTopics()
            }
        }
    }

    /**
     * A new subscriber is built for each call, so it always uses the country code current at that
     * moment.
     */
    private fun createSilentPushTopicSubscriber(countryCode: String): SilentPushTopicSubscriber {
        return SilentPushTopicSubscriber(
            FirebaseMessaging.getInstance(),
            sharedPreferences,
            countryCode,
            AndroidUtils.platformVersion,
            AbstractApplication.instance.applicationServices.upaId
        )
    }
}
