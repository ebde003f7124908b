/*
 * Initialises CommunicationsApi with a coroutine scope the test owns, so settle can wait for the
 * launched work before results are read. The environment and upaId come from the TestApp map. The
 * warnings list is cleared first so that exceptions tracked during the run can be asserted empty.
 */
package com.ixnerex.whitelabel.communications.listeners

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.commons.domain.testEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class CommunicationsApiTest {
    private val scope = CoroutineScope(Job())

    @Before
    fun setUp() {
        TestApp.services["environment"] = testEnvironment("ar")
        TestApp.services["upaId"] = "upa-1"
        TestApp.warnings.clear()
        CommunicationsApi.init(ApplicationProvider.getApplicationContext(), scope)
    }

    /**
     * Joins the scope's child jobs present at the moment of the call; a job launched after the
     * list is taken is not awaited.
     */
    private fun settle() = runBlocking { scope.coroutineContext.job.children.forEach { it.join() } }

    // Each of the country's topics is subscribed and kept in the communications preferences
    @Test
    fun aUserCountryChangeSubscribesToTheCountrysTopics() {
        CommunicationsApi.onCountryUpdate(isUserAction = true, isInitialCountrySelection = false)
        settle()
        val saved = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("communications_preferences", Context.MODE_PRIVATE).all
        // For AR and upa-1 the saved values are two AR topics and one topic per upaId; only
        // preference entries whose keys start with topic_ are compared.
        assertEquals(setOf("silent_push_AR", "silent_push_AR_android_15", "silent_push_upa-1"), saved.filterKeys { it.startsWith("topic_") }.values.toSet())
        assertEquals(emptyList<String>(), TestApp.warnings)
    }
}
