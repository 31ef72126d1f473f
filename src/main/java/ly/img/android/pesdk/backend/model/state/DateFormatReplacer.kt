package ly.img.android.pesdk.backend.model.state

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Helper class to expose a date replacer function.
 */
object DateFormatReplacer : (MatchResult) -> String {
  /**
   * Replaces date pattern with actually matching value.
   */
  override fun invoke(match: MatchResult): String {
    // Group 1 of the match is the date pattern; without it the match is replaced by an empty
    // string.
    val formatter = match.groupValues.getOrNull(1)
    val dateString = if (formatter != null) {
      // A new formatter is created on each call and formats the current time in the save locale.
      SimpleDateFormat(formatter, SaveSettings.LOCALE).format(Date())
    } else {
      ""
    }

    return dateString
  }
}
