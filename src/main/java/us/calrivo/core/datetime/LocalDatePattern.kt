/*
 * Named date-only format patterns: numeric day-first, or day with full month name.
 */
package us.calrivo.core.datetime

enum class LocalDatePattern(val value: String) {
    DD_MM_YYYY("dd.MM.yyyy"),
    DD_MMMM("dd MMMM"),
}
