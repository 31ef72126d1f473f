/*
 * Formats the gap between two millisecond timestamps as days, hours and minutes joined by " : ",
 * leaving out leading zero units and any seconds.
 */
package app.challenge.ui

import android.content.res.Resources
import app.format.RangeFormatter
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import us.calrivo.R

internal class ElapsedTimeFormatter(
  private val resources: Resources
) : RangeFormatter {

  override fun format(from: Long, to: Long): String {
    val diffMs = abs(from - to)
    val days = TimeUnit.DAYS.convert(diffMs, TimeUnit.MILLISECONDS)
    // Each unit takes what is left after the larger one. For 90,061,000 ms this gives 1 day with
    // 3,661,000 ms left, then 1 hour with 61,000 ms left, then 1 minute, and the last second is
    // dropped.
    val daysMs = diffMs - TimeUnit.DAYS.toMillis(days)
    val hours = TimeUnit.HOURS.convert(daysMs, TimeUnit.MILLISECONDS)
    val hoursMs = daysMs - TimeUnit.HOURS.toMillis(hours)
    val minutes = TimeUnit.MINUTES.convert(hoursMs, TimeUnit.MILLISECONDS)

    val daysLabel = if (days > 0) {
      resources.getString(R.string.challenge_time_days, days)
    } else null

    // Once days are shown, hours are shown even at zero, so exactly 2 days gives the days, 0 hours
    // and 0 minutes labels.
    val hoursLabel = if (daysLabel == null && hours == 0L) {
      null
    } else {
      resources.getString(R.string.challenge_time_hours, hours)
    }

    // Minutes follow the same rule. A gap under one minute leaves every label null, so the result
    // is an empty string.
    val minutesLabel = if (hoursLabel == null && minutes == 0L) {
      null
    } else {
      resources.getString(R.string.challenge_time_minutes, minutes)
    }

    val dateLabels = listOfNotNull(daysLabel, hoursLabel, minutesLabel)
    return dateLabels.joinToString(" : ")
  }
}
