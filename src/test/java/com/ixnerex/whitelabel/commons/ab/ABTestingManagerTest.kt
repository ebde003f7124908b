/*
 * Checks A/B branch picking in the commons module under TestApp. Forced lists in the
 * AND_AB_FEATURES remote config win over hashing, and otherwise the user and test names decide the
 * branch. The generator splits by the UPA id held in TestApp's services.
 */
package com.ixnerex.whitelabel.commons.ab

import com.ixnerex.whitelabel.commons.domain.TestApp
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ABTestingManagerTest {

    @Test
    fun remoteOverridesComeBeforeTheHash() {
        // X is forced to control, Y to test, and Z to branch C.
        RemoteConfig.setValue("AND_AB_FEATURES", """{"forceControl":["X"],"forceTest":["Y"],"forceBranch":{"C":"Z"}}""")
        val manager = ABTestingManager()
        assertEquals("A", manager.getTestBranch("u", "X").rawValue)
        assertEquals("B", manager.getTestBranch("u", "Y").rawValue)
        assertEquals("C", manager.getTestBranch("u", "Z", 3).rawValue)
        // 'a' + 'b' = 195, odd: branch B
        assertEquals("B", manager.getTestBranch("a", "b").rawValue)
        assertEquals("A", manager.getTestBranch("a", "b", 1).rawValue)
        // Resets the remote value so later tests see no forces.
        RemoteConfig.setValue("AND_AB_FEATURES", null)
    }

    @Test
    fun generatorSplitsByTheLastHexDigitOfTheUpaId() {
        TestApp.services["upaId"] = "0f9"
        assertEquals(ResultAB.BRANCH_A, ABTestGenerator.generateAB())
        TestApp.services["upaId"] = "0f3"
        assertEquals(ResultAB.BRANCH_B, ABTestGenerator.generateAB())
        // A last character that is not a hex digit gives UNDEFINED.
        TestApp.services["upaId"] = "0fz"
        assertEquals(ResultAB.UNDEFINED, ABTestGenerator.generateAB())
    }
}
