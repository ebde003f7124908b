/*
 * Connects an activity to the in-app campaign flow. initViewModel gets an InAppViewModel scoped to
 * the activity, observes campaigns to show and push-delivered campaigns, and subscribes to
 * event-bus topics whose events it forwards to processEvent. Campaigns from both paths reach one
 * observer that either starts the login action or shows a dialog, and marks the campaign shown.
 * initViewModel must run before loadCampaigns, since until then the view model is null and the
 * call does nothing.
 */
package com.ixnerex.inappmessages.lifecycle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ixnerex.inappmessages.InAppMessages
import com.ixnerex.inappmessages.InAppViewModel
import com.ixnerex.inappmessages.commons.factory.CampaignDialogProvider
import com.ixnerex.inappmessages.domain.model.CampaignData
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.Subscriber

internal class InAppActivityDelegate(
    protected var activity: AppCompatActivity
) {

    /**
     * Null until initViewModel runs; every use goes through a safe call, so earlier calls are
     * silently skipped.
     */
    protected var inAppViewModel: InAppViewModel? = null

    // Campaigns are only displayed while the activity is visible
    private val campaignToShowObserver = Observer<CampaignData> { dataToShow ->
        if (activity.lifecycle.currentState == Lifecycle.State.RESUMED || activity.lifecycle.currentState == Lifecycle.State.STARTED) {
            // Login campaigns show no dialog: the login action starts with the content's action as
            // referrer, or "emptyReferrer" when there is none, and the campaign is marked shown at
            // once.
            if (dataToShow.campaign.requiredLogin()) {
                InAppMessages.inAppContext?.actions?.actionLogin(
                    activity,
                    dataToShow.campaign.content?.action ?: "emptyReferrer"
                )
                inAppViewModel?.campaignShown(dataToShow.campaign)
                InAppMessages.loggerException?.trackBreadcrumb(
                    "IN_APP_MESSAGE: the login campaign was displayed"
                )
            } else {
                CampaignDialogProvider.get(
                    dataToShow,
                    activity
                ) {
                    // For dialog campaigns, campaignShown is passed in as a callback, so it runs
                    // only when the dialog provider invokes it.
                    inAppViewModel?.campaignShown(dataToShow.campaign)
                }.show(activity.supportFragmentManager)
            }
        }
    }

    private val campaignPushNotificationObserver =
        Observer<ConsumableValue<CampaignData>> { pushNotification ->
            pushNotification.handle { campaignData ->
                campaignToShowObserver.onChanged(campaignData)
            }
        }

    fun initViewModel() {
        val inAppMessage = InAppMessages.inAppMessage
        // With the activity as owner, ViewModelProvider returns the same InAppViewModel for that
        // activity; the factory supplies the repository, campaign matcher and storage.
        inAppViewModel = ViewModelProvider(
            activity,
            InAppViewModelFactory(
                inAppMessage.repository,
                inAppMessage.campaignMatcher,
                inAppMessage.campaignStorage
            )
        ).get(
            InAppViewModel::class.java
        )
        inAppViewModel?.campaignToShow?.observe(activity, campaignToShowObserver)
        inAppMessage.inAppMessageNotificationPush.observe(activity, campaignPushNotificationObserver)
        subscribe("GENERAL") { event ->
            inAppViewModel?.processEvent(event.eventName)
        }
        subscribe("AUTH") { event ->
            when (event.eventName) {
                "LOGIN" -> {
                    // On the AUTH topic, LOGIN reloads campaigns instead of being processed as an
                    // event; every other AUTH event name is processed as is.
                    loadCampaigns()
                }

                else -> {
                    inAppViewModel?.processEvent(event.eventName)
                }
            }
        }
        // TAB events are processed as the topic name, an underscore, then the event name; an event
        // named HOME gives TAB_HOME.
        subscribe("TAB") { eventTab ->
            inAppViewModel?.processEvent(eventTab.topicName + '_' + eventTab.eventName)
        }
        subscribe("WEB") { eventWeb ->
            eventWeb.subTopicName?.let {
                inAppViewModel?.processEvent(
                    it + '_' + eventWeb.eventName
                )
            } ?: run {
                inAppViewModel?.processEvent(eventWeb.eventName)
            }
        }
    }

    private fun subscribe(topicName: String, eventSubscriber: (Event) -> Unit) {
        AbstractApplication.instance.applicationServices.eventBus.subscribeToTopic(
            topicName,
            activity,
            Subscriber { event -> eventSubscriber(event) }
        )
    }

    fun loadCampaigns() {
        inAppViewModel?.loadInAppMessageCampaigns()
    }

}
