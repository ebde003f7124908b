/*
 * Assigns the user an A/B branch by comparing the upaId's final character against a split
 * threshold.
 */
package com.ixnerex.whitelabel.commons.ab

import com.ixnerex.whitelabel.commons.domain.AbstractApplication

object ABTestGenerator {
    // Splits users by the last hex digit of their upaId
    fun generateAB(
        digit: ABTestSplitDigit = ABTestSplitDigit.DIGIT_7
    ): ResultAB {
        val lastUpaIdDigit = AbstractApplication.instance.applicationServices.upaId.last().toString()
        return try {
            // Read as hex, 'c' is 12, which exceeds 7, giving BRANCH_A; equal or lower gives
            // BRANCH_B, and a non-hex character throws, giving UNDEFINED.
            if (lastUpaIdDigit.toLong(16) > digit.value) ResultAB.BRANCH_A
            else ResultAB.BRANCH_B
        } catch (exception: Exception) {
            AbstractApplication.instance.applicationServices.exceptionTracker
                .logHandledException(exception)
            ResultAB.UNDEFINED
        }
    }
}
