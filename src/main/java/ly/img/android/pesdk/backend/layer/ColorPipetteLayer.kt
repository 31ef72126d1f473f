/*
 * Draws the colour pipette's magnifier in the editor UI and moves its position in response to
 * touch. The position and the sample bitmap live in ColorPipetteState. This layer clamps the
 * position to the image's on-screen rectangle from getImageRect, both on activation and on every
 * motion event. drawMarker composites the sample bitmap into a circular mask, holding the state's
 * lock while it does so, and adds rings and a crosshair whose shade depends on the picked colour's
 * luminance. A drag moves the marker halfway toward its target on each event, while a short, small
 * tap jumps it straight to the touched point.
 */
package ly.img.android.pesdk.backend.layer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import androidx.annotation.ColorInt
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.round
import ly.img.android.pesdk.utils.ClampUtils
import ly.img.android.pesdk.backend.layer.base.TransformedLayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.state.ColorPipetteState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.TouchTracker

/**
 * This layer draws the [ColorPipetteState]
 */
class ColorPipetteLayer(stateHandler: StateHandler) : TransformedLayer(stateHandler) {

  /**
   * This state holds the marker position, the picked colour, the sample bitmap and the lock that
   * guards it.
   */
  private val colorPipetteState: ColorPipetteState = stateHandler.getStateModel(ColorPipetteState::class.java)

  /**
   * This one permanent rect is overwritten by every call to getImageRect, so callers share the
   * same instance.
   */
  private val imageRect = MultiRect.obtainPermanent()

  private val maskPaint = Paint().apply {
    isAntiAlias = true
    isFilterBitmap = true
  }

  private val bitmapPaint = Paint().apply {
    // SRC_IN keeps the bitmap only where the white mask circle was already drawn in the saved
    // layer, which clips the sample to a circle.
    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    isAntiAlias = true
    isFilterBitmap = false
  }
  private val innerCirclePaint = Paint().apply {
    isAntiAlias = true
    isFilterBitmap = true
  }

  private val backgroundPaint = Paint().apply {
    style = Paint.Style.FILL
    // This colour is replaced by the picked colour in drawMarker before each draw.
    color = Color.argb(102, 255, 255, 255)
    isAntiAlias = true
    isFilterBitmap = true
  }

  private val crosshairPaint = Paint().apply {
    style = Paint.Style.STROKE
    // Stroke widths are scaled by uiDensity, so they stay the same physical size on any screen.
    strokeWidth = 2 * uiDensity
    isAntiAlias = true
    isFilterBitmap = true
  }

  private val ringPaint = Paint().apply {
    style = Paint.Style.STROKE
    strokeWidth = 1 * uiDensity
    isAntiAlias = true
    isFilterBitmap = true
  }

  override fun isRelativeToCrop() = false


  /** @inheritDoc */
  override fun setImageRect(rect: Rect) {
  }

  /**
   * Get the imageRect that will be affected by this [ColorPipetteState]
   */
  private fun getImageRect(): MultiRect {
    // Maps the image bounds into screen coordinates using the current transformation snapshot.
    showState.applyTransformToRect(transformationSnapshot, imageRect)
    // Pulls the bottom and right edges in by one unit, then rounds all four edges to whole values;
    // for example, a right edge of 500.6 becomes 499.6 and then 500.
    imageRect.setBottomClamped(imageRect.bottom - 1)
    imageRect.setRightClamped(imageRect.right - 1)
    imageRect.left = Math.round(imageRect.left).toFloat()
    imageRect.top = Math.round(imageRect.top).toFloat()
    imageRect.right = Math.round(imageRect.right).toFloat()
    imageRect.bottom = Math.round(imageRect.bottom).toFloat()


    return imageRect
  }

  /** @inheritDoc */
  override fun onActivated() {
    super.onActivated()
    val clippedBounds = getImageRect()

    // Limit the position to the image rect
    colorPipetteState.apply {
      // Only a position that has already been set is clamped; zero or negative coordinates are
      // treated as unset and are left for initPositionIfUnset.
      if (positionX > 0f && positionY > 0f) {
        setPosition(
          ClampUtils.clamp(positionX, clippedBounds.left, clippedBounds.right),
          ClampUtils.clamp(positionY, clippedBounds.top, clippedBounds.bottom)
        )
      }
    }
  }

  /** @inheritDoc */
  override fun doRespondOnClick(event: TouchTracker) = false

  var lightBackground = false
    /**
     * Rough calculation of the luminance of a color, switching with hysteresis
     */
    get() {
      // Takes a weighted sum of the RGB channels, rounds it, and scales it into 0..1; for pure
      // green, 0.7152 × 255 ≈ 182.4 rounds to 182, and 182/255 ≈ 0.714.
      val luminance = colorPipetteState.run {
        round(
          Color.red(pickedColor) * 0.2126f + Color.green(pickedColor) * 0.7152f +
              Color.blue(pickedColor) * 0.0722f
        ) / 255f
      }

      // Hysteresis: the flag turns light only above 0.7 and turns back only below 0.3, so values
      // in between keep the previous state. Reading this property can therefore change its stored
      // value.
      if (!field) {
        if (luminance > 0.7) field = true
      } else if (luminance < 0.3) {
        field = false
      }
      return field
    }

  /**
   * These hold the position at the start of a drag; edge clamping in onMotionEvent shifts them.
   */
  private var savedX = 0f
  private var savedY = 0f
  private var lastTapTime = 0L

  fun initPositionIfUnset(editorShowState: EditorShowState) {
    colorPipetteState.apply {
      // The negated comparisons also treat NaN coordinates as unset.
      if (!(positionX > 0f) || !(positionY > 0f)) {
        //Sets the position to the center of the image
        val temp = MultiRect.obtain()
        // Centres the marker on the image's fitted rect; the pooled temporary rect is recycled
        // afterwards.
        editorShowState.fitRectToImage(temp)
        setPosition(temp.centerX(), temp.centerY())
        temp.recycle()
      }
    }
  }

  /** @inheritDoc **/
  override fun onDrawUI(canvas: Canvas) {
    colorPipetteState.apply {
      if (isActiveLayer) {
        // Builds a 90 dp square centred on the pipette position; the sample bitmap is stretched to
        // fill it.
        val sampleMapperR = MultiRect.obtain(-45 * uiDensity, -45 * uiDensity, 45 * uiDensity, 45 * uiDensity)
        sampleMapperR.moveCenterTo(positionX, positionY)
        drawMarker(
          canvas,
          sampleMapperR,
          backgroundPaint,
          bitmapPaint,
          maskPaint,
          ringPaint,
          crosshairPaint,
          innerCirclePaint,
          pickedColor,
          colorLock
        )
        sampleMapperR.recycle()
      }
    }
  }

  /**
   * @param sampleMapperR               rect the sample bitmap is drawn into
   * @param backgroundCircleColor       paint of the circle beneath the bitmap
   * @param clearPaint                  paint used to draw the bitmap
   * @param clearBackgroundPaint        paint of the saved layer
   * @param circleRingPain              paint of the inner and outer ring
   * @param crosshairPaint              paint of the crosshair
   * @param paint                       paint of the circle the bitmap is drawn into
   * @param circleRingColor             color of the circle beneath the bitmap
   * @param locker                      lock that guards the sample bitmap
   */
  private fun drawMarker(
    canvas: Canvas,
    sampleMapperR: MultiRect,
    backgroundCircleColor: Paint,
    clearPaint: Paint,
    clearBackgroundPaint: Paint,
    circleRingPain: Paint,
    crosshairPaint: Paint,
    paint: Paint,
    @ColorInt circleRingColor: Int,
    locker: ReentrantLock
  ) {
    val innerRadius = 45 * uiDensity
    // The inner radius equals half the square's side, and the outer ring extends 8 dp beyond the
    // square.
    val ringRadius = 53 * uiDensity

    // The circle behind the magnifier is filled with the picked colour itself.
    backgroundCircleColor.setColor(circleRingColor)

    //draw background circle (behind the bitmap)
    canvas.drawCircle(sampleMapperR.centerX(), sampleMapperR.centerY(), ringRadius, backgroundCircleColor)

    // An offscreen layer is needed so that SRC_IN blends only against the white circle; restore
    // merges it back.
    canvas.saveLayer(sampleMapperR, clearBackgroundPaint, Canvas.ALL_SAVE_FLAG)
    //opaque white circle
    val alphaWhite = -0x1

    paint.setColor(alphaWhite)

    //draw circle that the bitmap gets clipped to
    canvas.drawCircle(sampleMapperR.centerX(), sampleMapperR.centerY(), innerRadius, paint)

    // The lock is held while the sample bitmap is read and drawn, so it is not replaced partway
    // through a draw.
    locker.lock()
    val srcBitmap = colorPipetteState.sampleBitmap
    if (srcBitmap != null) {
      //paint bitmap into canvas
      canvas.drawBitmap(srcBitmap, null, sampleMapperR, clearPaint)
    }
    locker.unlock()

    canvas.restore()

    //draw inner ring
    canvas.drawCircle(sampleMapperR.centerX(), sampleMapperR.centerY(), innerRadius, circleRingPain.apply {
      // The rings are dark and translucent over a light picked colour and light over a dark one.
      color = if (lightBackground) 0x2900_0000 else 0x29FF_FFFF
    })

    //draw outer ring
    canvas.drawCircle(sampleMapperR.centerX(), sampleMapperR.centerY(), ringRadius, circleRingPain.apply {
      color = if (lightBackground) 0x2900_0000 else 0x29FF_FFFF
    })

    //draw crosshair
    crosshairPaint.color = if (lightBackground) 0x6600_0000 else 0x66FF_FFFF
    // Each of the four crosshair arms runs from 2 dp to 5 dp from the centre, which leaves a 4 dp
    // gap in the middle.
    canvas.drawLine(sampleMapperR.centerX(), sampleMapperR.centerY() - 2 * uiDensity, sampleMapperR.centerX(),
      sampleMapperR.centerY() - (3 * uiDensity + 2 * uiDensity), crosshairPaint)
    canvas.drawLine(sampleMapperR.centerX(), sampleMapperR.centerY() + 2 * uiDensity, sampleMapperR.centerX(),
      sampleMapperR.centerY() + (3 * uiDensity + 2 * uiDensity), crosshairPaint)
    canvas.drawLine(sampleMapperR.centerX() - 2 * uiDensity, sampleMapperR.centerY(),
      sampleMapperR.centerX() - (3 * uiDensity + 2 * uiDensity), sampleMapperR.centerY(), crosshairPaint)
    canvas.drawLine(sampleMapperR.centerX() + 2 * uiDensity, sampleMapperR.centerY(),
      sampleMapperR.centerX() + (3 * uiDensity + 2 * uiDensity), sampleMapperR.centerY(), crosshairPaint)
  }

  /** @inheritDoc **/
  override fun onMotionEvent(event: TouchTracker) {
    val singleTouch = event.parent
    val diff = singleTouch.state
    val clippedBounds = getImageRect()
    val isTap = event.isTap

    colorPipetteState.apply {
      // The jump path is taken only for a tap that arrives within 150 ms of lastTapTime and moves
      // less than 20 dp; every other event goes through the drag path.
      if (!(isTap && 150L > System.currentTimeMillis() - lastTapTime && 20 * uiDensity > MathUtils.distance(0.toFloat(), 0.toFloat(), diff.xDiff, diff.yDiff))) {

        if (event.dirty) {
          // A dirty event records the time and the marker position that later drag events measure
          // from.
          lastTapTime = System.currentTimeMillis()
          savedX = positionX
          savedY = positionY
        } else {
          // The drag target is the saved origin plus the accumulated finger offset.
          var xDiff = diff.xDiff + savedX
          var yDiff = diff.yDiff + savedY

          if (clippedBounds.left > xDiff) {
            //Left boundary
            savedX += clippedBounds.left - xDiff
            xDiff = clippedBounds.left
          }

          if (clippedBounds.right < xDiff) {
            //Right boundary
            savedX += clippedBounds.right - xDiff
            xDiff = clippedBounds.right
          }

          if (clippedBounds.top > yDiff) {
            //Upper boundary
            savedY += clippedBounds.top - yDiff
            yDiff = clippedBounds.top
          }

          if (clippedBounds.bottom < yDiff) {
            //Lower boundary
            savedY += clippedBounds.bottom - yDiff
            yDiff = clippedBounds.bottom
          }

          // The marker moves halfway toward the target on each event; from 100 toward 200 it lands
          // on 150.
          setPosition(
            xDiff * 0.5f + positionX * 0.5f, yDiff * 0.5f + positionY * 0.5f
          )

        }

      } else {
        // For a tap, the marker jumps to the touched point minus the drag offset, clamped to the
        // image.
        val mappedPoint = singleTouch.mappedPoint

        setPosition(
          ClampUtils.clamp(mappedPoint[0] - diff.xDiff, clippedBounds.left, clippedBounds.right),
          ClampUtils.clamp(mappedPoint[1] - diff.yDiff, clippedBounds.top, clippedBounds.bottom)
        )

      }

      // Marks the pipette as placed by the user.
      initialized2.set(true)
    }

    // Clean up
    diff.recycle2()
    singleTouch.recycle2()
    postInvalidateUi()
  }
}
