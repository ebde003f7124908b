// Stand-in for the UPA tracker library's tracker (com.ixnerex.whitelabel.upa.tracker.UpaTracker), which
// no registry serves. Analytics stand-in: nothing leaves the process; each event is built (a lazy
// builder runs in the background, one event after another; one that fails to build is logged as a warning) and delivered to the log, one line per
// event: tag "UpaTracker", the topic, then its attributes as JSON. upaTrackerAppContext is set by the
// start wiring (the app's services/appContext/AppUpaTrackerAppContext); getUpaId() is a random id made
// on the install's first start and kept in preferences, as InstallationContext keeps the uow.
package com.ixnerex.whitelabel.upa.tracker

import android.content.Context
import android.util.Log
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.UUID

object UpaTracker {
    private const val TAG = "UpaTracker"
    private const val PREFERENCES = "upa_tracker"
    private const val UPA_ID_KEY = "upa_id"

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))

    lateinit var upaTrackerAppContext: UpaTrackerAppContext

    @Synchronized
    fun getUpaId(): String {
        val preferences = AbstractApplication.instance.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        return preferences.getString(UPA_ID_KEY, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(UPA_ID_KEY, it).apply() }
    }

    /** Delivers the event to the log. */
    fun track(topic: String, attributes: Map<String, Any>, immediately: Boolean = false) {
        Log.i(TAG, "$topic ${JSONObject(attributes)}")
    }

    /** Builds the event in the background, then delivers it as above. */
    fun track(topic: String, buildAttributes: suspend () -> Map<String, Any>, immediately: Boolean = false) {
        scope.launch {
            runCatching { buildAttributes() }.onSuccess { track(topic, it, immediately) }.onFailure { Log.w(TAG, "$topic not built", it) }
        }
    }
}
