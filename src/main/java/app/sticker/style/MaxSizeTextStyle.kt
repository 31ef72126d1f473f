/*
 * Weekday sticker whose box colour is Int.MAX_VALUE, 0x7FFFFFFF, half-transparent white.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class MaxSizeTextStyle(context: Context) : WeekdaySticker(context, Color.WHITE, boxColor = Int.MAX_VALUE)
