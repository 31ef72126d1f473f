/*
 * Formats an Instant by converting it to a local date-time in the device's current default time
 * zone, then applying the wrapped java.time pattern.
 */
package app.time2

import java.time.format.DateTimeFormatter
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toLocalDateTime
import us.calrivo.core.datetime.DateTimePattern
import us.calrivo.core.datetime.TimePattern

fun Instant.formatDateTime(pattern: DateTimePattern): String {
    // ofPattern throws IllegalArgumentException for an invalid pattern, and a new formatter is
    // built on each call.
    val formatter = DateTimeFormatter.ofPattern(pattern.value)
    return formatter.format(toLocalDateTime(TimeZone.currentSystemDefault()).toJavaLocalDateTime())
}

fun Instant.formatTime(pattern: TimePattern): String {
    val formatter = DateTimeFormatter.ofPattern(pattern.value)
    return formatter.format(toLocalDateTime(TimeZone.currentSystemDefault()).toJavaLocalDateTime())
}
