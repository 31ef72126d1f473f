/*
 * Draws an analogue clock as a 1024×1024 smart sticker, showing the hour and minute read when the
 * sticker is constructed. The three paints are built from the constructor colours. On each draw,
 * the hand tips start straight above the centre and are rotated about it by the stored time. draw
 * then fills the face, strokes the ring and strokes both hands last, so they sit on top.
 */
package app.sticker.style

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import app.pool.TransformMatrix
import java.util.Calendar
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.smart.SmartSticker

open class ClockSticker(
  context: Context,
  lineColor: Int,
  circleColor: Int,
  circleOutlineColor: Int
) : SmartSticker(context) {

  val outlinePaint = Paint().apply {
    isAntiAlias = true
    color = circleOutlineColor
    style = Paint.Style.STROKE
    strokeWidth = OUTLINE_WIDTH
  }

  val circlePaint = Paint().apply {
    isAntiAlias = true
    color = circleColor
    style = Paint.Style.FILL
  }

  val handPaint = Paint().apply {
    isAntiAlias = true
    color = lineColor
    style = Paint.Style.STROKE
    strokeWidth = LINE_WIDTH
    strokeCap = Paint.Cap.ROUND
    strokeJoin = Paint.Join.BEVEL
  }

  val hours: Int
  val minutes: Int

  /**
   * Time is read only once, so a later redraw still shows the creation time. Calendar.HOUR gives
   * 0–11, so both noon and midnight point the hour hand straight up.
   */
  init {
    val calendar = Calendar.getInstance()
    hours = calendar.get(Calendar.HOUR)
    minutes = calendar.get(Calendar.MINUTE)
  }

  override fun calculateSize(): ImageSize = ImageSize(1024, 1024)

  override fun draw(canvas: Canvas) {
    val hour = floatArrayOf(CENTER_X, CENTER_Y - HOUR_LINE_LENGTH)
    val minute = floatArrayOf(CENTER_X, CENTER_Y - MINUTE_LINE_LENGTH)

    TransformMatrix.obtain().also {
      // The hour hand moves in whole hours only. At 3:45 it turns 3 × 30 = 90° and ignores the
      // minutes, while the minute hand turns 45 × 6 = 270°.
      it.setRotate(hours * 360f / 12f, CENTER_X, CENTER_Y)
      it.mapPoints(hour)
    }.recycle2()

    TransformMatrix.obtain().also {
      it.setRotate(minutes * 360f / 60f, CENTER_X, CENTER_Y)
      it.mapPoints(minute)
    }.recycle2()

    // Hour tip, centre and minute tip form one path, so the bevel join shapes the centre and the
    // round caps end each hand.
    val handPath = Path().apply {
      moveTo(hour[0], hour[1])
      lineTo(CENTER_X, CENTER_Y)
      lineTo(minute[0], minute[1])
    }

    canvas.drawCircle(
      CENTER_X,
      CENTER_Y,
      RADIUS,
      circlePaint
    )

    // The ring is drawn after the fill so it covers the fill's edge. Its 40-wide stroke is centred
    // on radius 492, so its outer edge reaches 512, the canvas border.
    canvas.drawCircle(
      CENTER_X,
      CENTER_Y,
      RADIUS,
      outlinePaint
    )

    canvas.drawPath(handPath, handPaint)
  }

  companion object {
    @Deprecated("")
    const val OUTLINE_WIDTH = 40f

    @Deprecated("")
    const val CENTER_X = 512f

    @Deprecated("")
    const val CENTER_Y = 512f

    @Deprecated("")
    const val RADIUS = 492f

    @Deprecated("")
    const val LINE_WIDTH = 60f

    @Deprecated("")
    const val HOUR_LINE_LENGTH = 265f

    @Deprecated("")
    const val MINUTE_LINE_LENGTH = 355f
  }
}
