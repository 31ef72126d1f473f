/*
 * Sets up a date sticker with white NunitoBold text and fixed ARGB outline and box colours.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color
import ly.img.android.pesdk.backend.smart.SmartSticker

class DateNunitoSticker(context: Context) : DateSticker(
  context,
  textColor = Color.WHITE,
  font = SmartSticker.Font.NunitoBold,
  outlineColor = 0xFF8600EF.toInt(),
  boxColor = 0xFF27FFB1.toInt()
)
