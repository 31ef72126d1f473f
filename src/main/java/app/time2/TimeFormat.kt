/*
 * MinuteSecond pads two integers to two digits, so 5 and 7 become 05:07.
 */
package app.time2

sealed class TimeFormat(val value: String) {
    object MinuteSecond : TimeFormat("%02d:%02d")
}
