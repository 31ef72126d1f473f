/*
 * Weekday sticker passing white; toInt turns the Long ARGB literal into an Int.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color

class BlueTextStyle(context: Context) : WeekdaySticker(context, Color.WHITE, boxColor = 0xff0057ff.toInt())
