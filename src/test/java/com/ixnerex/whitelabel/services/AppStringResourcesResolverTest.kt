/*
 * Checks that AppStringResourcesResolver reads its texts from the AND_STRING_RESOURCES
 * remote-config value and picks the entry for the environment's country, falling back to default.
 * The test swaps the environment in TestApp.services between lookups, so the resolver must read
 * the country on each call, not once at load. Keys resolve to themselves before load() runs and
 * when they are missing, and a missing key leaves a warning that mentions it.
 */
package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.commons.domain.testEnvironment
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class AppStringResourcesResolverTest {

    @Test
    fun textsFollowTheCountryFromRemoteConfig() = runBlocking {
        RemoteConfig.setValue(
            "AND_STRING_RESOURCES",
            """{"strings":{"KEY_HELLO":{"default":"Hola %s","BR":"Olá %s"},"KEY_TAB_DESPEGAR":{"default":"Inicio"}}}"""
        )
        // Lower-case br still has to select the BR entry, so the country match must ignore case.
        TestApp.services["environment"] = testEnvironment("br")
        val resolver = AppStringResourcesResolver(TestApp.services["exceptionTracker"] as com.ixnerex.whitelabel.utils.tracking.ExceptionTracker)
        assertEquals("KEY_HELLO", resolver.resolveLocale("KEY_HELLO")) // before load
        resolver.load()
        assertEquals("Olá Ana", resolver.resolveLocale("KEY_HELLO", "Ana"))
        TestApp.services["environment"] = testEnvironment("AR")
        assertEquals("Hola Ana", resolver.resolveLocale("KEY_HELLO", "Ana"))
        // The prefix KEY_TAB plus the portal name despegar is expected to reach KEY_TAB_DESPEGAR.
        assertEquals("Inicio", resolver.resolveOptionalLocale("KEY_TAB", "despegar"))
        assertNull(resolver.resolveOptionalLocale("KEY_NONE"))
        assertEquals("KEY_NONE", resolver.resolveLocale("KEY_NONE"))
        assertTrue(TestApp.warnings.any { "KEY_NONE" in it })
        // Clearing the value keeps these strings away from later tests in the same process.
        RemoteConfig.setValue("AND_STRING_RESOURCES", null)
    }
}
