// Stand-in for the UPA tracker library's event time stamp
// (com.ixnerex.whitelabel.upa.tracker.utils.timestamp.TimeStampGeneratorImpl), which no registry
// serves. The current time in ISO 8601 with the zone offset, e.g. "2024-05-01T13:45:10.123-03:00".
package com.ixnerex.whitelabel.upa.tracker.utils.timestamp

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeStampGeneratorImpl {
    private const val PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"

    fun generateTimeStamp(): String = SimpleDateFormat(PATTERN, Locale.US).format(Date())
}
