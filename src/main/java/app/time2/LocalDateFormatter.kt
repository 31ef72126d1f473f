package app.time2

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn

fun LocalDate.Companion.today(): LocalDate {
    return Clock.System.todayIn(timeZone = TimeZone.currentSystemDefault())
}

fun LocalDate.Companion.fromEpochMillis(millis: Long): LocalDate {
    // Integer division truncates toward zero, so millis before 1970 that fall within a day round
    // up to the following date.
    return fromEpochDays(epochDays = (millis / 86_400_000L).toInt())
}

fun LocalDate.toEpochMillis(): Long {
    // Gives midnight UTC, e.g. day 1 becomes 86,400,000.
    return toEpochDays() * 86_400_000L // Convert epoch days to milliseconds
}
