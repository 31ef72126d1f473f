/*
 * Sets up a date sticker with white text on a fixed ARGB box colour.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class DateWhiteSticker(context: Context) : DateSticker(
  context,
  textColor = Color.WHITE,
  boxColor = 0x7FFFFFFF
)
