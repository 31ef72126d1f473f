/*
 * Sets up a clock sticker with white hands, a black face and a black ring.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class ClockBlackFaceSticker(context: Context) : ClockSticker(
  context,
  lineColor = Color.WHITE,
  circleColor = Color.BLACK,
  circleOutlineColor = Color.BLACK
)
