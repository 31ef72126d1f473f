/*
 * Sets up a weekday sticker with white NunitoBold text and fixed ARGB outline and box colours.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color
import ly.img.android.pesdk.backend.smart.SmartSticker

class WeekdayNunitoSticker(context: Context) : WeekdaySticker(
  context,
  textColor = Color.WHITE,
  font = SmartSticker.Font.NunitoBold,
  outlineColor = 0xFF8600EF.toInt(),
  boxColor = 0xFF27FFB1.toInt()
)
