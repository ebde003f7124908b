/*
 * Sets up the service registry for onboarding tests. installServices stores a remote-config entry
 * that forces the given branch for ONBOARDING, then puts a user id, an A/B manager, a
 * BundledContent reader, an event bus and RecordingTracker into TestApp.services. BundledContent
 * answers model requests from JSON that it parses with Gson. RecordingTracker appends each
 * map-based tracking call to the top-level tracked list. That list lives at file level, so its
 * entries persist across tests in the same process.
 */
package com.ixnerex.whitelabel.onboarding

import com.google.gson.Gson
import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.contentmanager.ContentManagerBridge
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.services.eventbus.AppEventBus
import java.lang.reflect.Type

/** The content manager's bundled files (configs/es), as the app ships them. */
class BundledContent(private val overrides: Map<String, String> = emptyMap()) : ContentManagerBridge {
    override fun localize(key: String) = key
    /**
     * An override under the same key wins over the resource file. A missing resource gives null
     * instead of throwing, thanks to the safe calls; for example, key welcome reads
     * configs/es/welcome.json.
     */
    override suspend fun <T> localizedModel(type: Type, key: String): T? =
        (overrides[key] ?: javaClass.classLoader!!.getResource("configs/es/$key.json")?.readText())?.let { Gson().fromJson(it, type) }
    override suspend fun write(key: String, value: ByteArray) {}
    override suspend fun getComponentUrl(featurePath: String, filename: String, fileExtension: String, language: String, country: String): String? = null
}

/** Mobile interactions the app tracked, as "action category data". */
val tracked = mutableListOf<String>()

fun installServices(branch: String = "A") {
    RemoteConfig.setValue("AND_AB_FEATURES", """{"forceBranch":{"$branch":"ONBOARDING"}}""")
    TestApp.services["upaId"] = "u"
    TestApp.services["aBTestingManager"] = ABTestingManager()
    TestApp.services["contentManager"] = BundledContent()
    // An event bus that is already registered is kept, so subscribers from earlier setup still get
    // events; a new bus is created only when none is present.
    TestApp.services["eventBus"] = TestApp.services["eventBus"] ?: AppEventBus()
    TestApp.services["mobileInteractionsTracker"] = RecordingTracker
}

object RecordingTracker : MobileInteractionsTracker {
    override fun track(action: MobileInteractionsTracker.Action, category: String, data: Map<String, String?>?) {
        // Sorting the data map makes the recorded string independent of map order, so {b=2, a=1}
        // is recorded as {a=1, b=2}. Null data is recorded as {}.
        tracked += "${action.alias} $category ${data.orEmpty().toSortedMap()}"
    }
    /**
     * The lazy-data overload records nothing, so only calls made with a plain map appear in
     * tracked.
     */
    override fun track(action: MobileInteractionsTracker.Action, category: String, buildEventData: (suspend () -> Map<String, String?>)?) {}
}
