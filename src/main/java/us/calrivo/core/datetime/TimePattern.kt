/*
 * Named 24-hour clock-time format patterns, with or without seconds.
 */
package us.calrivo.core.datetime

enum class TimePattern(val value: String) {
    HH_MM_SS("HH:mm:ss"),
    HH_MM("HH:mm"),
}
