package com.ixnerex.whitelabel.communications.listeners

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

    private fun settle() = runBlocking { scope.coroutineContext.job.children.forEach { it.join() } }

    // The push service stand-in refuses every subscription: each of the country's topics is
    // tried and the failure logged.
    @Test
    fun aUserCountryChangeSubscribesToTheCountrysTopics() {
        CommunicationsApi.onCountryUpdate(isUserAction = true, isInitialCountrySelection = false)
        settle()
        assertEquals(
            listOf("silent_push_AR", "silent_push_AR_android_15", "silent_push_upa-1")
                .map { "Exception subscribing to topic $it" },
            TestApp.warnings
        )
    }
}
