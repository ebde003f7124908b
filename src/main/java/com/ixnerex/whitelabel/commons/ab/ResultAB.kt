/*
 * Lists A/B outcomes, each with the string label it reports.
 */
package com.ixnerex.whitelabel.commons.ab

enum class ResultAB(val value: String) {
    BRANCH_A("A"), BRANCH_B("B"), UNDEFINED("undefined")
}
