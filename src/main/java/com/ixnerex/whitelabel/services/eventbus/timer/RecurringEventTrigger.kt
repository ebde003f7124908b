/*
 * Publishes one GENERAL event carrying TIME_SINCE_OPENAPP on the event bus after a delay in
 * seconds read from remote config, or 60 seconds when none is configured.
 */
package com.ixnerex.whitelabel.services.eventbus.timer

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.Event
import com.ixnerex.whitelabel.commons.services.EventBus
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.inappmessages.domain.model.CampaignStyles
import java.util.Timer
import java.util.TimerTask

class RecurringEventTrigger(private val remoteConfig: RemoteConfig,
                            private val eventBus: EventBus = AbstractApplication.instance.applicationServices.eventBus) {

    private var timer: Timer? = null

    fun start() {
        // A non-null timer means a task is still pending, so repeated calls do nothing; the task
        // clears the field when it runs, after which start can schedule again.
        if (null == timer) {
            timer = Timer()
            // getTime returns seconds, so a configured value of 30 gives a 30000 ms delay.
            timer?.schedule(
                object : TimerTask() {
                    override fun run() {
                        timer = null
                        eventBus.publish(Event("GENERAL", null, "TIME_SINCE_OPENAPP"))
                    }
                }
                , getTime().times(1000)
            )
        }
    }

    private fun getTime(): Long {
        var time: Long = 60
        try {
            val configJovex = remoteConfig.getProperty("AND_INAPP_CONFIG", CampaignStyles::class.java, false)
            val timeSinceOpenApp = configJovex?.timeSinceOpenApp
            if (null != timeSinceOpenApp) {
                time = timeSinceOpenApp
            }
        } catch (e: Exception) {
            // keep the default delay when the remote config can't be read
        }
        return time
    }
}
