/*
 * Maps a branch index from 0 to 25 to one uppercase letter from A to Z and back, where 'C' (67)
 * minus 65 gives index 2.
 */
package com.ixnerex.whitelabel.commons.ab

class ABTestBranch(private val intValue: Int) {

    val rawValue: String
        get() = if (intValue in 0..(MAX_BRANCHES - 1)) {
            (intValue + MIN_CHAR_VALUE).toChar().toString()
        } else {
            "A"
        }

    companion object {

        private const val MIN_CHAR_VALUE = 65
        private const val MAX_BRANCHES = 26

        /**
         * Returns null for any character outside A to Z, so callers must handle a missing branch.
         */
        fun fromRawValue(rawValue: Char): ABTestBranch? {
            val intermediateValue = rawValue.toInt() - MIN_CHAR_VALUE
            if (intermediateValue in 0..(MAX_BRANCHES - 1)) {
                return ABTestBranch(intermediateValue)
            }
            return null
        }

        val controlBranch: ABTestBranch
            get() = fromRawValue('A')!!

        val testBranch: ABTestBranch
            get() = fromRawValue('B')!!
    }
}
