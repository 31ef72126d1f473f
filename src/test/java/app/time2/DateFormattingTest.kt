/*
 * Covers the LocalDate extensions toEpochMillis and fromEpochMillis, and the format2 and
 * formatDateTime functions. The formatting test sets the default zone and locale and restores both
 * in finally, because both are JVM-wide.
 */
package app.time2

import java.util.Locale
import java.util.TimeZone
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import us.calrivo.core.datetime.DateTimePattern
import us.calrivo.core.datetime.LocalDatePattern

/** Birth dates travel as UTC-midnight epoch millis; dates and times are shown by pattern. */
class DateFormattingTest {

    @Test
    fun epochMillisAreUtcMidnightAndConvertBackToTheSameDay() {
        // One day after the epoch: 24 × 60 × 60 × 1000 = 86,400,000 ms.
        assertEquals(86_400_000L, LocalDate(1970, 1, 2).toEpochMillis())
        // Includes dates before 1970, whose millis are negative, to check that the round trip does
        // not shift them by a day.
        for (date in listOf(LocalDate(1990, 5, 17), LocalDate(1969, 12, 31), LocalDate(1950, 1, 1))) {
            assertEquals(date, LocalDate.fromEpochMillis(date.toEpochMillis()))
        }
        // Any moment of a day maps to that day, also before 1970.
        assertEquals(LocalDate(1969, 12, 31), LocalDate.fromEpochMillis(-1L))
        // Midnight plus 86,399,999 ms is the last millisecond of the same day, which must still
        // map to 17 May.
        assertEquals(LocalDate(1990, 5, 17), LocalDate.fromEpochMillis(LocalDate(1990, 5, 17).toEpochMillis() + 86_399_999L))
    }

    @Test
    fun datesAndTimesAreFormattedByPattern() {
        val zone = TimeZone.getDefault()
        val locale = Locale.getDefault()
        try {
            // Berlin is UTC+1 in early March, so 12:05:09.042Z is expected as 13:05:09.042.
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
            // The English locale gives "March" for the full month-name pattern.
            Locale.setDefault(Locale.ENGLISH)
            assertEquals("07.03.2024", LocalDate(2024, 3, 7).format2(LocalDatePattern.DD_MM_YYYY))
            assertEquals("07 March", LocalDate(2024, 3, 7).format2(LocalDatePattern.DD_MMMM))
            // Instants are shown in the device's zone.
            assertEquals(
                "03-07 13:05:09.042",
                Instant.parse("2024-03-07T12:05:09.042Z").formatDateTime(DateTimePattern.MM_DD_HH_MM_SS_SSS),
            )
        } finally {
            TimeZone.setDefault(zone)
            Locale.setDefault(locale)
        }
    }
}
