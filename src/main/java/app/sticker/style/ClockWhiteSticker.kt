/*
 * Sets up a clock sticker with white hands, a white ring and no face fill.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class ClockWhiteSticker(context: Context) : ClockSticker(
  context,
  lineColor = Color.WHITE,
  circleColor = Color.TRANSPARENT,
  circleOutlineColor = Color.WHITE
)
