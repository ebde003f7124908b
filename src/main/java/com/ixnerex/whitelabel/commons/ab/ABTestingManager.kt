/*
 * Picks the A/B branch for a user id and an experiment name. Overrides are read from remote config
 * once, when the manager is built, and are checked in order: forceControl, then forceTest, then
 * forceBranch. The first list that names the experiment decides the branch. Otherwise the branch
 * comes from a deterministic hash of the uuid and the name, so the same pair always gets the same
 * letter.
 */
package com.ixnerex.whitelabel.commons.ab

import com.ixnerex.whitelabel.commons.domain.ABFeatures
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

class ABTestingManager(remoteConfig: RemoteConfig = RemoteConfig) {

    companion object {
        private const val KEY_FEATURE_AB = "AND_AB_FEATURES"
    }

    /**
     * A null value means there are no overrides, and every call goes straight to the hash.
     */
    private var features: ABFeatures? = remoteConfig.getObject(KEY_FEATURE_AB, ABFeatures::class.java)

    fun getTestBranch(uuid: String, name: String, numberOfBranches: Int = 2): ABTestBranch {
        // A count of one or less always gives control, even before the overrides are checked.
        if (numberOfBranches <= 1) {
            return ABTestBranch.controlBranch
        }

        features?.let {
            it.forceControl?.let { forceControl ->
                if (name in forceControl) {
                    return ABTestBranch.controlBranch
                }
            }

            it.forceTest?.let { forceTest ->
                if (name in forceTest) {
                    return ABTestBranch.testBranch
                }

            }

            it.forceBranch?.let forceBranch@{ forceBranch ->
                for (branch in forceBranch.keys) {
                    forceBranch[branch]?.let { branchNames ->
                        if (name in branchNames) {
                            // A key letter outside A to Z falls back to control; if the name sits
                            // under several keys, the first key in iteration order wins.
                            return ABTestBranch.fromRawValue(branch) ?: ABTestBranch.controlBranch
                        }
                    }

                }
            }
        }

        // Deterministic bucket: sum of the character codes modulo the branch count
        val accumulator = uuid + name
        // For uuid "a" (97) and name "b" (98) the sum is 195, so two branches give 195 rem 2 = 1
        // (B) and three give 0 (A).
        val testBranchIndex = accumulator.toCharArray().fold(0) { accumulated, c ->
            accumulated + c.toInt()
        }.rem(numberOfBranches)

        return ABTestBranch(testBranchIndex)
    }
}
