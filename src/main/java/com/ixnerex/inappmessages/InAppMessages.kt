/*
 * Holds the process-wide state for in-app campaigns. initInAppMessages builds the storage, matcher
 * and repository from the given context, and it must run before any other call, because those
 * lateinit properties throw until they are set. notifyEvent records the triggering event and then
 * launches background loads of campaigns and styles on the stored scope. enableInAppMessages
 * attaches a delegate to an activity that loads campaigns. Push payloads are mapped to campaigns
 * and posted through a LiveData, paired with whatever styles the last preload stored.
 */
package com.ixnerex.inappmessages

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

import com.ixnerex.inappmessages.api.ApiProviderService
import com.ixnerex.inappmessages.commons.adapters.CampaignMatcher
import com.ixnerex.inappmessages.commons.adapters.CampaignStorage
import com.ixnerex.inappmessages.commons.push.CampaignPushMapper
import com.ixnerex.inappmessages.domain.model.CampaignData
import com.ixnerex.inappmessages.domain.model.CampaignStyles
import com.ixnerex.inappmessages.interfaces.InAppMessagesAnalyticsTracker
import com.ixnerex.inappmessages.interfaces.InAppMessagesContext
import com.ixnerex.inappmessages.interfaces.InAppMessagesExceptionTracker
import com.ixnerex.inappmessages.lifecycle.ConsumableValue
import com.ixnerex.inappmessages.lifecycle.InAppActivityDelegate
import com.ixnerex.inappmessages.repository.InAppLocalCache
import com.ixnerex.inappmessages.repository.InAppMessageRepository
import com.ixnerex.inappmessages.repository.InAppMessageRepositoryImpl
import com.ixnerex.inappmessages.repository.InAppRemoteDataSource
import com.ixnerex.inappmessages.storage.InAppSharedPreferences
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.permissions.checker.LocationPermissionChecker
import com.ixnerex.whitelabel.commons.permissions.checker.NotificationPermissionChecker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object InAppMessages {

    /**
     * Assigned only by initInAppMessages, and only readable outside this object; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var repository: InAppMessageRepository
        private set
    /**
     * Null until init; enableInAppMessages uses it as the readiness check, and every derived
     * getter below returns null while it is unset.
     */
    private var inAppMessagesContext: InAppMessagesContext? = null
    internal lateinit var campaignMatcher: CampaignMatcher
        private set
    private lateinit var externalScope: CoroutineScope
    internal lateinit var campaignStorage: CampaignStorage
        private set
    // Last event notified, kept until the campaign flow marks it as executed
    internal var pendingEvent: String? = null
        private set
    /**
     * Written on an IO coroutine by preloadStyles and read when a push arrives; a push handled
     * before any style load finishes carries null styles.
     */
    private var campaignStyles: CampaignStyles? = null
    internal val inAppMessageNotificationPush = MutableLiveData<ConsumableValue<CampaignData>>()

    /**
     * Repeated calls replace all components, including the repository and its cache, with fresh
     * instances.
     */
    fun initInAppMessages(
        appContext: InAppMessagesContext,
        externalScope: CoroutineScope = GlobalScope
    ) {
        this.inAppMessagesContext = appContext
        this.externalScope = externalScope

        val sharedPreferences =
            InAppSharedPreferences.getSharedPreferences(appContext.context)
        this.campaignStorage = CampaignStorage(sharedPreferences)
        this.campaignMatcher = CampaignMatcher(
            campaignStorage,
            NotificationPermissionChecker,
            LocationPermissionChecker
        )

        val inAppMessagesServices = ApiProviderService.create()
        val remoteDataSource = InAppRemoteDataSource(inAppMessagesServices)
        val localCache = InAppLocalCache()
        this.repository = InAppMessageRepositoryImpl(remoteDataSource, localCache)
    }

    private fun preloadCampaigns() {
        // externalScope is read before launching, so calling notifyEvent before initInAppMessages
        // throws here rather than inside the coroutine.
        externalScope.launch(Dispatchers.IO) {
            try {
                // Without a context the coroutine ends quietly and nothing is fetched.
                val context = inAppContext ?: return@launch
                val country =
                    AbstractApplication.getInstance().applicationServices.environment.countryCode.orEmpty()
                val companyID =
                    AbstractApplication.getInstance().applicationServices.brandConfig.companyID
                val socialId = context.socialId.orEmpty()
                val upaId = AbstractApplication.getInstance().applicationServices.upaId
                val language = AbstractApplication.getInstance().applicationServices.environment.language

                repository.fetchCampaigns(
                    country,
                    companyID,
                    upaId,
                    socialId,
                    language
                )
            } catch (e: Exception) {
                loggerException?.logWarningExceptionInAppMessage("Exception preloading campaigns", e)
            }
        }
    }

    private fun preloadStyles() {
        // Each call overwrites the stored styles, and it stores null when no context is set.
        externalScope.launch(Dispatchers.IO) { campaignStyles = inAppContext?.getInAppStyle() }
    }

    fun enableInAppMessages(context: AppCompatActivity) {
        // Without init, no delegate is created and the activity shows no campaigns.
        if (inAppMessagesContext != null) {
            InAppActivityDelegate(context).apply {
                this.initViewModel()
                loadCampaigns()
            }
        } else {
            loggerException?.logWarningExceptionInAppMessage("No init inAppMessagesContext")
        }
    }

    fun notifyEvent(triggerEvent: String?) {
        // Set before the loads start and overwritten on every call, so an earlier event that was
        // never executed is lost; a null argument also clears it.
        this.pendingEvent = triggerEvent
        preloadCampaigns()
        preloadStyles()
    }

    internal val fontFamily: Int? get() = inAppMessagesContext?.fontFamilyResID

    internal val fontFamilyBold: Int? get() = inAppMessagesContext?.fontFamilyBoldResID

    internal val loggerException: InAppMessagesExceptionTracker? get() = inAppMessagesContext?.inAppMessagesExceptionTracker

    internal val analyticsTracker: InAppMessagesAnalyticsTracker? get() = inAppMessagesContext?.inAppMessagesAnalyticsTracker

    internal val inAppContext: InAppMessagesContext? get() = inAppMessagesContext

    /**
     * Called by the campaign flow once the pending event has been handled, so the same event is
     * not acted on twice.
     */
    internal fun pendingEventExecuted() {
        pendingEvent = null
    }

    internal val inAppMessage: InAppMessages get() = InAppMessages

    fun showInAppPushNotification(content: String) {
        // A payload the mapper cannot turn into a campaign posts nothing; postValue lets this run
        // from a non-main thread.
        CampaignPushMapper.getCampaignFromNotificationPush(content)?.apply {
            inAppMessageNotificationPush.postValue(ConsumableValue(CampaignData(this, campaignStyles)))
        }
    }

}
