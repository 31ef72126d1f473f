/*
 * Sets up a weekday sticker with black text and no outline or box.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class WeekdayBlackSticker(context: Context) : WeekdaySticker(context, Color.BLACK)
