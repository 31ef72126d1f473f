/*
 * Turns a count of elapsed seconds into a localized "ago" string, using the largest unit that
 * stays under its cap (60 seconds, 60 minutes, 24 hours).
 */
package app.ui.compose

import us.calrivo.R

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@Composable
fun formatElapsed(durationSeconds: Long,): String = with(TimeUnit.SECONDS) {
    val minutes = abs(toMinutes(durationSeconds))
    val hours = abs(toHours(durationSeconds))
    val days = abs(toDays(durationSeconds))
    when {
        // Zero or negative input is clamped to 0, so it shows as 0 seconds.
        durationSeconds <= 0 -> 0L
        else -> durationSeconds
    }.let {
        when {
            it < 60L -> stringResource(R.string.generic_x_secs_ago, it,)
            // Units truncate, so 3700 seconds gives 61 minutes and 1 hour, and the hours string is
            // used.
            minutes < 60L -> stringResource(R.string.generic_x_mins_ago, minutes,)
            hours < 24L -> stringResource(R.string.generic_x_hours_ago, hours,)
            else -> stringResource(R.string.generic_x_days_ago, days,)
        }
    }
}
