/*
 * Measures app startup, in seconds per AppTimeTrackerCheckpoint, during the first load only.
 * setStartTime and setStopTime record Date stamps keyed by checkpoint name. Stopping the enum's
 * last checkpoint sends all durations as one breadcrumb, sends one more per checkpoint that took 3
 * seconds or more, and then ends the first load so that later calls are ignored.
 * getAccumulatedDurationMilliseconds turns the stored durations into a JSON map of milliseconds,
 * and its first call marks the open-app times as sent, which changes what later calls return.
 */
package com.ixnerex.whitelabel.commons.timeTracks

import android.os.Process
import android.os.SystemClock
import android.util.Log

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.google.gson.Gson

import java.util.Date

object AppTimeTracker {
    var javascriptEventWereSent = false
    private var openAppTimesWereSent = false
    private var isFirstLoad: Boolean = true
    private val startTimes = mutableMapOf<String,Any?>()
    private val stopTimes = mutableMapOf<String,Any?>()
    private val times = mutableMapOf<String,Double>()
    /**
     * Stopping this checkpoint, the last enum value, triggers track() and closes the first load,
     * so checkpoints stopped after it are not recorded.
     */
    private val lastCheckpoint = AppTimeTrackerCheckpoint.values().last()

    fun setStartTime(checkpoint: AppTimeTrackerCheckpoint) {
        if (!isFirstLoad) return

        startTimes[checkpoint.name] = Date()
        Log.d(Constants.trackingName, "setStartTime -> checkpoint :: ${checkpoint.name}, ${Date()}")
    }

    fun setStopTime(checkpoint: AppTimeTrackerCheckpoint) {
        if (!isFirstLoad) return

        if(checkpoint == AppTimeTrackerCheckpoint.AppStart) {
            // AppStart is measured from process start on the uptime clock; if a start time was
            // also set for AppStart, the interval below overwrites this value.
            times[checkpoint.name] = timeSinceAppCreated()
        }
        val now = Date()
        stopTimes[checkpoint.name] = now
        // A checkpoint stopped without a start gets a stop stamp but no duration, unless it is
        // AppStart.
        if(startTimes[checkpoint.name] != null){
            times[checkpoint.name] = timeInterval(startTimes[checkpoint.name] as Date,now)
        }
        Log.d(Constants.trackingName, "setStopTime - > checkpoint :: ${checkpoint.name}, ${Date()}")
        if(checkpoint == lastCheckpoint){
            track()
            isFirstLoad = false
        }
    }

    fun getAccumulatedDurationMilliseconds(isFirstWebViewRequest:Boolean): String{
        val jsonCheckpoints = mutableMapOf<String,Int>()
        var acum = 0.0

        // Checkpoints are visited in enum order. On the first call each entry is a running sum, so
        // durations of 0.5 s and 1.2 s give 500 then 1700. On later calls acum is never increased,
        // so every entry is 0 except WebViewInit, which gets its own duration in ms when
        // isFirstWebViewRequest is true.
        for(checkpoint in AppTimeTrackerCheckpoint.values()){
            if(openAppTimesWereSent && isFirstWebViewRequest) {
                if (checkpoint == AppTimeTrackerCheckpoint.WebViewInit) {
                    jsonCheckpoints[checkpoint.name] = ((times[checkpoint.name] ?: 0.0) * 1000).toInt()
                } else {
                    jsonCheckpoints[checkpoint.name] = acum.toInt()
                }
            } else if(openAppTimesWereSent && !isFirstWebViewRequest){
                jsonCheckpoints[checkpoint.name] = acum.toInt()
            } else if(!openAppTimesWereSent) {
                acum += ((times[checkpoint.name] ?: 0.0) * 1000)
                jsonCheckpoints[checkpoint.name] = acum.toInt()
            }
        }
        // Set after the loop, so only the first call reports accumulated startup times.
        openAppTimesWereSent = true
        return Gson().toJson(jsonCheckpoints)
    }


    private fun track() {
        val exceptionTracker = AbstractApplication.getInstance().applicationServices.exceptionTracker
        // Copied so the country code can be added without putting a non-Double value into times.
        val mutableTimes: MutableMap<String, Any?> = times.toMutableMap()
        mutableTimes["selectedCountry"] = AbstractApplication.getInstance().applicationServices.environment.countryCode
        exceptionTracker.trackBreadcrumb(name = Constants.trackingName, attributes = mutableTimes.toMap())
        for(checkpoint in AppTimeTrackerCheckpoint.values()) {
            if(startTimes[checkpoint.name] != null && stopTimes[checkpoint.name] != null){
               val checkpointTime = timeInterval(startTimes[checkpoint.name] as Date,stopTimes[checkpoint.name] as Date)
                // acceptableMaxValue is in seconds, the same unit as timeInterval's result.
                if(checkpointTime >= Constants.acceptableMaxValue){
                    AbstractApplication.getInstance().applicationServices.exceptionTracker
                        .trackBreadcrumb(Constants.trackingName, mapOf(
                            "message" to "AppTimeTracker: Checkpoint time above acceptable limits",
                            "checkpoint" to checkpoint.name,
                            "duration" to checkpointTime,
                            "selectedCountry" to AbstractApplication.getInstance().applicationServices.environment.countryCode )
                        )
                }
            }
        }
    }

    private fun timeInterval(startTime: Date, stopTime: Date): Double {
        // Difference of the two stamps in milliseconds, expressed as seconds: 1500 ms gives 1.5.
        return (stopTime.time - startTime.time) / 1000.0
    }

    private fun timeSinceAppCreated(): Double {
        val startTimeMillis = Process.getStartUptimeMillis()
        val currentTimeMillis = SystemClock.uptimeMillis()
        // Both values come from the uptime clock, so the difference is the time since the process
        // started, in seconds.
        return (currentTimeMillis - startTimeMillis) / 1000.0
    }

    private object Constants {
        const val trackingName = "AppTimeTracker"
        const val acceptableMaxValue:Double = 3.0
    }
}
