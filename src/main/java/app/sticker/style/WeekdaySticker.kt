package app.sticker.style

import android.content.Context
import android.graphics.Color
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ly.img.android.pesdk.backend.smart.SmartSticker
import ly.img.android.pesdk.backend.smart.SmartTextSticker

/**
 * Text sticker showing the current weekday name; colours, font, outline and box go straight to the
 * SmartTextSticker base.
 */
open class WeekdaySticker(
  context: Context,
  textColor: Int,
  font: SmartSticker.Font = SmartSticker.Font.OpenSans,
  outlineColor: Int = Color.TRANSPARENT,
  boxColor: Int = Color.TRANSPARENT
) : SmartTextSticker(context, textColor, font, outlineColor, boxColor) {
  /**
   * "EEEE" gives the full day name in the device locale, read from the clock each time this is
   * called.
   */
  override fun generateText() =
    SimpleDateFormat("EEEE", Locale.getDefault()).format(Date())
}
