package ly.img.android.pesdk.utils

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Time conversions and time labels of the editor.
 */
object TimeUtils {
    /** [value] in [from] units as [to] units (truncated, as [TimeUnit.convert]). */
    @JvmStatic
    fun convert(value: Long, from: TimeUnit, to: TimeUnit): Long = to.convert(value, from)

    /**
     * A time as minutes, seconds and tenths ("1:05.3"); negative times get a leading minus.
     */
    @JvmStatic
    fun formatTime(value: Long, unit: TimeUnit): String {
        val millis = unit.toMillis(value)
        val absolute = Math.abs(millis)
        val minutes = absolute / 60_000
        val seconds = absolute % 60_000 / 1000
        val tenths = absolute % 1000 / 100
        val sign = if (millis < 0) "-" else ""
        return String.format(Locale.getDefault(), "%s%d:%02d.%d", sign, minutes, seconds, tenths)
    }
}
