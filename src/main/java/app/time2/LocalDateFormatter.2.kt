package app.time2

import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDate
import kotlinx.datetime.toLocalDateTime
import us.calrivo.core.datetime.LocalDatePattern

fun LocalDate.format2(
    pattern: LocalDatePattern,
): String {
    val formatter = DateTimeFormatter.ofPattern(pattern.value)
    return formatter.format(toJavaLocalDate())
}

/**
 * Reads the date in UTC, matching toEpochMillis, so converting a date there and back returns the
 * same date.
 */
fun LocalDate.Companion.fromEpochMillis(millis: Long): LocalDate {
    return Instant
        .fromEpochMilliseconds(millis)
        .toLocalDateTime(TimeZone.UTC).date
}

/**
 * Uses the device zone, so near midnight this can differ from the UTC date.
 */
fun LocalDate.Companion.today(): LocalDate {
    return Instant
        .now()
        .toLocalDateTime(TimeZone.currentSystemDefault()).date
}


/**
 * Midnight UTC of this date, e.g. epoch day 1 gives 86,400,000.
 */
fun LocalDate.toEpochMillis(): Long {
    return TimeUnit.DAYS.toMillis(this.toEpochDays().toLong())
}
