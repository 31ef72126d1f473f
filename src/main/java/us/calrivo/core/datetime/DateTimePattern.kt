/*
 * Named date-time format patterns: day-first with minutes, or month-first with milliseconds.
 */
package us.calrivo.core.datetime

enum class DateTimePattern(val value: String) {
    DD_MM_YYYY_HH_MM("dd.MM.yyyy HH:mm"),
    MM_DD_HH_MM_SS_SSS("MM-dd HH:mm:ss.SSS")
}
