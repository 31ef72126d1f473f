/*
 * Sets up a split time sticker with white digits and a white marker.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class SplitTimeWhiteSticker(context: Context) : HourMinuteSplitSticker(
  context,
  Color.WHITE,
  Color.WHITE
)
