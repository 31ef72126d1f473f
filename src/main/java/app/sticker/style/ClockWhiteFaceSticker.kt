/*
 * Sets up a clock sticker with black hands on a white face with a white ring.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class ClockWhiteFaceSticker(context: Context) : ClockSticker(context, Color.BLACK, Color.WHITE, Color.WHITE)
