package com.ixnerex.whitelabel.widget.scheduler

import java.util.Calendar
import java.util.concurrent.TimeUnit

object SchedulerTimer {

    /**
     * Calcula el delay necesario para que un worker se ejecute a las 00:02 del día siguiente.
     * Retorna el tiempo en minutos desde el momento actual hasta las 00:02 del día siguiente.
     */
    fun calculateInitialDelayForMidnight(): Long {
        // Both calendars use the default time zone, so the target is 00:02 local time; a
        // daylight-saving change overnight shifts the real gap by an hour.
        val currentCalendar = Calendar.getInstance()
        val midnightTomorrow = Calendar.getInstance()
        midnightTomorrow.add(Calendar.DAY_OF_YEAR, 1)
        midnightTomorrow.set(Calendar.HOUR_OF_DAY, 0)
        midnightTomorrow.set(Calendar.MINUTE, 2)
        midnightTomorrow.set(Calendar.SECOND, 0)
        midnightTomorrow.set(Calendar.MILLISECOND, 0)

        val delayInMillis = midnightTomorrow.timeInMillis - currentCalendar.timeInMillis
        // toMinutes truncates, so at 10:30:45 the delay is 811 minutes, not 811.25.
        return TimeUnit.MILLISECONDS.toMinutes(delayInMillis)
    }
}
