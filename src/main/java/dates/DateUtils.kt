package dates

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Date helpers for the date pickers: the material picker hands out days as UTC midnights, the
 * app compares them in the device's zone.
 */
object DateUtils {

    /** The device zone's current offset from UTC, in milliseconds. */
    val offset: Long
        get() = TimeZone.getDefault().getOffset(System.currentTimeMillis()).toLong()

    /** True when both dates fall on the same calendar day in the device's zone. */
    fun isSameDay(first: Date, second: Date): Boolean {
        val a = Calendar.getInstance().apply { time = first }
        val b = Calendar.getInstance().apply { time = second }
        return a.get(Calendar.ERA) == b.get(Calendar.ERA) &&
            a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
            a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }
}
