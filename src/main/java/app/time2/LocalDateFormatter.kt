/*
 * Extension helpers format a kotlinx LocalDate with a pattern, read today's date in the system
 * zone, and convert dates to and from epoch milliseconds in UTC.
 */
package app.time2

import java.time.format.DateTimeFormatter
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDate
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.todayIn
import us.calrivo.core.datetime.LocalDatePattern

fun LocalDate.format2(
    pattern: LocalDatePattern,
): String {
    val formatter = DateTimeFormatter.ofPattern(pattern.value)
    return formatter.format(toJavaLocalDate())
}

fun LocalDate.Companion.today(): LocalDate {
    return Clock.System.todayIn(timeZone = TimeZone.currentSystemDefault())
}

/**
 * Reading in UTC matches toEpochMillis, which yields UTC midnight, so a date survives the round
 * trip unchanged.
 */
fun LocalDate.Companion.fromEpochMillis(millis: Long): LocalDate {
    return Instant
        .fromEpochMilliseconds(millis)
        .toLocalDateTime(TimeZone.UTC).date
}

fun LocalDate.toEpochMillis(): Long {
    return toEpochDays() * 86_400_000L // Convert epoch days to milliseconds
}
