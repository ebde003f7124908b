/*
 * Covers two features that read their collaborators through the TestApp service map.
 * DerbiaUsersTypes places a user in a segment when the stored trip status appears in that
 * segment's list in the AND_USERS_TYPES remote config. ShakeDetector opens the debug screen
 * through the navigator only for a logged user whose email domain is allowed. The test proves this
 * by recording the logged email at every navigator call.
 */
package com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia

import android.hardware.Sensor
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.common.UserSessionApi
import com.ixnerex.whitelabel.auth.model.User
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.commons.domain.userEnvironment.UserEnvironment
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.ixnerex.whitelabel.commons.shake.ShakeDetector
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class DerbiaUsersTypesTest {

    @Test
    fun segmentsMatchTheStoredTripStatusIgnoringCase() {
        // The config lists uppercase statuses while the stored status below is lowercase, so these
        // matches only pass if the comparison ignores case.
        RemoteConfig.setValue("AND_USERS_TYPES", """{"inTrip":["IN_TRIP"],"buyer":["PRE_TRIP","IN_TRIP"]}""")
        TestApp.services["userEnvironment"] = object : UserEnvironment {
            override fun removeAgencyID() {}
            override fun saveAgencyID(agencyId: String?) {}
            override fun readLastUserDerbiaStatus() = DerbiaStatus(tripStatus = "in_trip")
        }
        assertTrue(DerbiaUsersTypes.isUserInTrip())
        assertTrue(DerbiaUsersTypes.isUserBuyer())
        // no preTrip list in the config
        assertFalse(DerbiaUsersTypes.isUserPreTrip())
        // Clearing the value keeps this config from reaching later tests in the same process.
        RemoteConfig.setValue("AND_USERS_TYPES", null)
    }

    @Test
    fun onlyAUserOfAnAllowedDomainOpensDebugSettingsWithAShake() {
        val app = RuntimeEnvironment.getApplication()
        val opened = mutableListOf<String?>()
        // Any navigator method records the email of the user logged at that moment and returns
        // null, so the list holds one entry per attempt to open something.
        TestApp.services["navigator"] = Proxy.newProxyInstance(Navigator::class.java.classLoader, arrayOf(Navigator::class.java)) { _, _, _ ->
            opened += AuthApi.get().userLogged?.email
            null
        }
        // The guard skips initialising AuthApi again when an earlier test in the same process has
        // already done it.
        if (!AuthApi.isInitialized()) AuthApi.init(app, null)
        // A single accelerometer event with 40 on the x axis; for the allowed user it is enough to
        // trigger one opening.
        val shake = SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), floatArrayOf(40f, 0f, 0f)).build()
        // The first address contains the allowed domain only as the start of a longer host, so it
        // must be rejected by a whole-domain check, not a prefix or substring match.
        for (email in listOf("ana@company-one.example.other.example", "ana@company-one.example")) {
            UserSessionApi.get().setUserSession(UserSession("t", null, User("1", email)))
            // A new detector handles each email and receives the same single event.
            ShakeDetector(app).onSensorChanged(shake)
        }
        // The session is cleared so the logged user does not carry into other tests.
        UserSessionApi.get().setUserSession(null)
        assertEquals(listOf("ana@company-one.example"), opened)
    }
}
