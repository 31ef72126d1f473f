/*
 * Sets up a clock sticker with black hands, a black ring and no face fill.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class ClockBlackSticker(context: Context) : ClockSticker(context, Color.BLACK, Color.TRANSPARENT, Color.BLACK)
