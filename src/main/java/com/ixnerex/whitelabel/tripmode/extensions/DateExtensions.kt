package com.ixnerex.whitelabel.tripmode.extensions

import java.util.Calendar
import java.util.Date

fun Date.modifyHour(hours: Int): Date = modify(Calendar.HOUR_OF_DAY, hours)

fun Date.modifyMinutes(minutes: Int): Date = modify(Calendar.MINUTE, minutes)

/**
 * Works on a copy in the default time zone and returns a new Date, leaving the receiver unchanged.
 * Overflow carries over: 23:30 plus 1 hour gives 00:30 the next day.
 */
private fun Date.modify(field: Int, amount: Int): Date =
    Calendar.getInstance().apply {
        time = this@modify
        add(field, amount)
    }.time

/**
 * Returns true when the two dates are equal.
 */
fun equalsOrAfter(date: Date, other: Date): Boolean = !date.before(other)

fun equalsOrBefore(date: Date, other: Date): Boolean = !date.after(other)
