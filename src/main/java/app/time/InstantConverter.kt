/*
 * Converts between kotlinx.datetime Instant values and their ISO-8601 text form.
 */
package app.time

import kotlinx.datetime.Instant

object InstantConverter {
    fun parseInstant(value: String): Instant {
        return Instant.parse(value)
    }

    fun formatInstant(date: Instant): String {
        return date.toString()
    }
}
