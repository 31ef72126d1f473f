/*
 * Sets up a time sticker with a white marker and white digits on a fixed ARGB box colour.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class TimeWhiteSticker(context: Context) : TimeSticker(
  context,
  Color.WHITE,
  Color.WHITE,
  boxColor = 0x7FFFFFFF
)
