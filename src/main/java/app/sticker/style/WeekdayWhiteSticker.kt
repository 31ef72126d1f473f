/*
 * Sets up a weekday sticker with transparent text over a white box.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class WeekdayWhiteSticker(context: Context) : WeekdaySticker(
  context,
  textColor = Color.TRANSPARENT,
  boxColor = Color.WHITE
)
