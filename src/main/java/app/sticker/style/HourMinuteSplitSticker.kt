/*
 * Draws the hour and the minute in two separate square tiles side by side, in place of a single
 * "hh:mm" box. It reuses the texts, the marker and fontSize from TimeSticker, but overrides draw
 * without calling super, so the base text is never drawn. Each tile is a drawable rendered to a
 * bitmap and scaled into 478×478, with its digits centred from lazily measured bounds. The am/pm
 * marker goes in the reserved space below the tiles.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import ly.img.android.pesdk.utils.AppContext
import kotlin.math.roundToInt
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.smart.SmartSticker
import ly.img.android.pesdk.utils.emptyBitmap
import us.calrivo.R

open class HourMinuteSplitSticker(
  context: Context,
  amPmMarkerColor: Int,
  textColor: Int,
  font: SmartSticker.Font = SmartSticker.Font.OpenSans
) : TimeSticker(
  context,
  amPmMarkerColor,
  textColor,
  font
) {
  final override fun boxCornerRadius(): Float = 30f

  /**
   * Overridden as a no-op so the base drawing in drawBox does not run.
   */
  final override fun drawBox(canvas: Canvas) = Unit

  /**
   * The height adds the marker space to the tile. In 24-hour mode it is 478; with a marker 60 tall
   * it is 478 + 60 + 50 = 588.
   */
  override fun calculateSize(): ImageSize =
    ImageSize(
      1024, (boxLeafHeight + markerSpace).roundToInt()
    )

  val hourBounds: Lazy<MultiRect>
  val minuteBounds: Lazy<MultiRect>

  override fun draw(canvas: Canvas) {
    val resources = context?.resources ?: AppContext.resources
    emptyBitmap.let {
      var bitmap = it
      // The drawable is rendered at its intrinsic size, floored at 1, on every draw. If the lookup
      // yields null, emptyBitmap is kept as the tile image.
      resources.getDrawable(R.drawable.box_leaf_black_thin)?.let { drawable ->
        val w = drawable.intrinsicWidth.coerceAtLeast(1)
        val h = drawable.intrinsicHeight.coerceAtLeast(1)
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { created ->
          val drawableCanvas = Canvas(created)
          if (w != 1 && h != 1) {
            drawable.setBounds(0, 0, w, h)
          }
          drawable.draw(drawableCanvas)
        }

      }?.let { bitmap = it }
      val paint = Paint().apply {
        isFilterBitmap = true
      }
      MultiRect.obtainWithBoundsInt(0, 0, boxLeafWidth, boxLeafHeight).also {
        val rect = it
        canvas.drawBitmap(bitmap, null, rect, paint)
        // Subtracting the measured bounds' centre from the tile centre puts the glyphs' visual
        // centre on the tile centre. This works because the bounds are relative to the text
        // origin.
        canvas.drawText(
          hourText,
          rect.centerX() - hourBounds.value.centerX(),
          rect.centerY() - hourBounds.value.centerY(),
          textPaint.value
        )
        // The same rect is moved to the right edge: x = 1024 − 478 = 546, which leaves a 68-pixel
        // gap between the tiles.
        rect.offsetTo(size.width - rect.width(), 0f)
        canvas.drawBitmap(bitmap, null, rect, paint)
        canvas.drawText(
          minuteText,
          rect.centerX() - minuteBounds.value.centerX(),
          rect.centerY() - minuteBounds.value.centerY(),
          textPaint.value
        )
      }.recycle()
      drawMarker(canvas)
    }
  }

  init {
    // Measured at fontSize() (330), the text size the digits are drawn at.
    hourBounds = lazy {
      drawableFont.measure(
        hourText,
        fontSize()
      )
    }
    minuteBounds = lazy {
      drawableFont.measure(minuteText, fontSize())
    }
  }

  companion object {
    const val boxLeafWidth = 478
    const val boxLeafHeight = 478
  }
}
