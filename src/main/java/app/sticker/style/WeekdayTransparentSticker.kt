/*
 * Sets up a weekday sticker with white text and no outline or box.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class WeekdayTransparentSticker(context: Context) : WeekdaySticker(context, Color.WHITE)
