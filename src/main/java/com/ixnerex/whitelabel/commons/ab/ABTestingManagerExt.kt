/*
 * Checks a branch against a letter, and looks up the onboarding experiment for the app's upaId.
 */
package com.ixnerex.whitelabel.commons.ab

import com.ixnerex.whitelabel.commons.domain.AbstractApplication

fun ABTestBranch.isBranchB(): Boolean {
    return this.rawValue == ABTestBranch.testBranch.rawValue
}

fun ABTestBranch.isBranchA(): Boolean {
    return this.rawValue == ABTestBranch.controlBranch.rawValue
}

fun ABTestBranch.isBranch(branch: String): Boolean {
    return this.rawValue == branch
}

fun ABTestingManager.getBranchOnBoarding() :ABTestBranch {
    // With three branches the result can be A, B or C, so isBranchA and isBranchB alone do not
    // cover it.
    return getTestBranch(AbstractApplication.instance.applicationServices.upaId, "ONBOARDING", 3)
}
