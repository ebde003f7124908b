package com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia

import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.commons.domain.userEnvironment.UserEnvironment
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class DerbiaUsersTypesTest {

    @Test
    fun segmentsMatchTheStoredTripStatusIgnoringCase() {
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
        RemoteConfig.setValue("AND_USERS_TYPES", null)
    }
}
