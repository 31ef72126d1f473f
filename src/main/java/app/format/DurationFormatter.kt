package app.format

import android.content.res.Resources
import us.calrivo.R
import java.math.RoundingMode

/**
 * Short text of a counter (likes, views, participants): below a thousand the number itself,
 * then thousands and millions with at most one decimal and the suffix from resources, as in
 * "999", "1.2K", "15M".
 */
object DurationFormatter {

    private const val THOUSAND = 1_000L
    private const val MILLION = 1_000_000L
    private const val BILLION = 1_000_000_000L

    fun format(count: Long, resources: Resources): String = when {
        count < THOUSAND -> count.toString()
        count < MILLION -> resources.getString(R.string.feed_count_thousands, shorten(count, THOUSAND))
        count < BILLION -> resources.getString(R.string.feed_count_millions, shorten(count, MILLION))
        else -> resources.getString(R.string.feed_count_billions, shorten(count, BILLION))
    }

    // Rounded down so that a counter never shows more than it holds (1999 is "1.9K").
    private fun shorten(count: Long, unit: Long): String =
        count.toBigDecimal().divide(unit.toBigDecimal(), 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
}
