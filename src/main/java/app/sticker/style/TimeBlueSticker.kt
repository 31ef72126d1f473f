/*
 * Sets up a time sticker with white digits, and one fixed ARGB colour for both the marker and the
 * box.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class TimeBlueSticker(context: Context) : TimeSticker(context, 0xFF0057FF.toInt(), Color.WHITE, boxColor = 0xFF0057FF.toInt())
