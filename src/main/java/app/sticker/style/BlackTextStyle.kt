/*
 * Weekday sticker passing white positionally and black as its box colour.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class BlackTextStyle(context: Context) : WeekdaySticker(context, Color.WHITE, boxColor = Color.BLACK)
