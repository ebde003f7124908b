/*
 * Maps portal identifier strings to constants and provides a lenient parser.
 */
package com.ixnerex.whitelabel.commons.domain.environment

enum class Portal(val stringValue: String) {
    DESPEGAR("despegar"),
    DECOLAR("decolar"),
    BEST_DAY("bestDay"),
    FALABELLA("falabella"),
    VIAJANET("viajanet"),
    MY_HOLIDAYS("myHolidays"),
    HOTEL_DO("hotelDO");

    companion object {
        /**
         * Scans the constants in declaration order with a case-sensitive match, so any unmatched
         * string, including one that differs only in case, yields the first constant.
         */
        fun from(string: String): Portal {
            values().forEach {
                if (it.stringValue == string) return it
            }

            return DESPEGAR
        }
    }
}
