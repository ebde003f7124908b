package com.ixnerex.whitelabel.commons.ab

/** The hex digit that splits users in two: a last upaId digit above it gives branch A. */
enum class ABTestSplitDigit(val value: Long) {
    /**
     * Last digits 8 through f are above 7 and give branch A.
     */
    DIGIT_7(7)
}
