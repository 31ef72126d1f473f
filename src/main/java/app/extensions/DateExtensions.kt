/*
 * Date helpers: the default zone's offset plus DST savings, and a same-calendar-day check.
 */
package app.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

val utcOffsetMillis = (TimeZone.getDefault().rawOffset + TimeZone.getDefault().dstSavings).toLong()

fun Date.isSameDay(date: Date): Boolean {
    val 格式 = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    // Days are compared as yyyyMMdd strings in the default time zone.
    return 格式.format(this) == 格式.format(date)
}
