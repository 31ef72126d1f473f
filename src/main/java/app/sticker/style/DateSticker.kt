/*
 * Renders today's date, in the default locale's long style, as a smart text sticker. The font size
 * and padding are final, so every subclass keeps 152 and 38 and varies only the colours and the
 * font.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Color
import java.text.DateFormat
import java.util.Date
import ly.img.android.pesdk.backend.smart.SmartSticker
import ly.img.android.pesdk.backend.smart.SmartTextSticker

open class DateSticker(
  context: Context,
  textColor: Int,
  font: SmartSticker.Font = SmartSticker.Font.OpenSans,
  outlineColor: Int = Color.TRANSPARENT,
  boxColor: Int = Color.TRANSPARENT
) : SmartTextSticker(context, textColor, font, outlineColor, boxColor) {
  final override fun fontSize(): Float = 152f

  override fun generateText(): String {
    return DateFormat.getDateInstance(DateFormat.LONG).format(Date())
  }

  final override val padding: Float
    get() = 38f
}
