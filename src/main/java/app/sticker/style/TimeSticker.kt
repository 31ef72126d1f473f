/*
 * Renders the current time as a smart text sticker in the form "hh:mm", following the device's
 * 12/24-hour setting. Everything is computed once in init: the hour and minute texts and, in
 * 12-hour mode, a lowercase am/pm marker with its own font, paint and measured bounds. markerSpace
 * is reserved below the text through bottomSpace. draw lets the base render the text, then places
 * the marker in the bottom-right corner.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.format.DateFormat
import textmeasure.TypefaceHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.smart.SmartSticker
import ly.img.android.pesdk.backend.smart.SmartTextSticker

open class TimeSticker(
  context: Context,
  markerColor: Int,
  textColor: Int,
  font: SmartSticker.Font = SmartSticker.Font.OpenSans,
  outlineColor: Int = Color.TRANSPARENT,
  boxColor: Int = Color.TRANSPARENT
) : SmartTextSticker(context, textColor, font, outlineColor, boxColor) {
  val is12Hour: Boolean
  val hourText: String
  val minuteText: String

  override fun generateText() = "$hourText:$minuteText"

  val markerPaint: Lazy<Paint?>
  val markerBounds: Lazy<MultiRect>
  val markerFont: TypefaceHolder?
  val markerText: String
  /**
   * Declared above init, so it already holds 100 when markerBounds is forced there; it is used to
   * measure and paint the marker.
   */
  val textSize = 100f

  val markerSpace: Float

  final override fun fontSize(): Float = 330f

  final override fun bottomSpace(): Float = markerSpace

  init {
    Date().let { date ->
      Locale.getDefault().let { locale ->
        is12Hour = !DateFormat.is24HourFormat(context)
        // The "hh" pattern gives 01–12 and "HH" gives 00–23. Minutes are always two digits, so
        // 9:05 becomes "09:05".
        hourText = SimpleDateFormat(if (is12Hour) "hh" else "HH", locale).format(date)
        minuteText = SimpleDateFormat("mm", locale).format(date)
        markerFont = if (is12Hour) getDrawableFont(SmartSticker.Font.OpenSans) else null
        markerText =
          if (is12Hour) SimpleDateFormat("a", locale).format(date).lowercase(locale) else ""
        // Only 12-hour mode builds a paint, as a copy of the shared text paint. The !! on
        // markerFont holds because the font is set whenever is12Hour is set.
        markerPaint =
          lazy {
            if (is12Hour) {
              TextPaint(sharedTextPaint).apply {
                this.textSize = this@TimeSticker.textSize
                this.typeface = markerFont!!.typeface
                this.color = markerColor
              }
            } else {
              null
            }
          }
        markerBounds = lazy {
          markerFont?.let {
            it.measure(
              markerText,
              textSize
            )
          }
            ?: MultiRect.obtainWithBounds(0f, 0f, 0f, 0f)
        }
        // Reading markerBounds here forces the measurement during construction. For a marker 60
        // tall this reserves 110 pixels; in 24-hour mode it reserves 0.
        markerSpace =
          if (is12Hour) markerBounds.value.height() + 50 else 0f
      }
    }
  }

  override fun draw(canvas: Canvas) {
    super.draw(canvas)
    drawMarker(canvas)
  }

  /**
   * drawText takes the baseline origin. Subtracting the bounds' right and bottom from the size
   * makes the marker's ink touch the sticker's bottom-right corner. The is12Hour guard keeps the
   * markerPaint !! from ever reaching null.
   */
  fun drawMarker(canvas: Canvas) {
    if (is12Hour) {
      val rectF = markerBounds.value
      canvas.drawText(
        markerText,
        size.width - rectF.right,
        size.height - rectF.bottom,
        markerPaint.value!!
      )
    }
  }

}
