/*
 * Sets up a date sticker with transparent text over a white box.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class DateTransparentSticker(context: Context) : DateSticker(
  context,
  textColor = Color.TRANSPARENT,
  boxColor = Color.WHITE
)
