/*
 * Holds the position, size, pivot, rotation and paint of a drawable element and turns them into
 * matrices for drawing and for frame geometry. An optional parent matrix maps the position and
 * scales the size. Moving the element or setting that matrix marks the cached transformed position
 * dirty. draw applies the resulting draw matrix around the subclass's onDraw. Matrices, offsets
 * and the transformed position live in reused fields, so each getter call overwrites what the
 * previous call returned. The rect from bounds comes from the MultiRect pool and must be recycled
 * by the caller.
 */
package ly.img.android.pesdk.ui.layer

import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

import android.graphics.Color

import ly.img.android.pesdk.utils.AppContext

import ly.img.android.pesdk.backend.model.chunk.MultiRect

import app.pool.TransformMatrix

import kotlin.math.abs
import kotlin.math.max

/**
 * Base of the drawable UI elements, positioned in the space of an optional parent matrix.
 */
abstract class LayerElement {
  @JvmField
  val density = AppContext.resources.displayMetrics.density

  /**
   * Shared with subclasses for onDraw; draw replaces its color filter on every call.
   */
  @JvmField
  val paint: Paint = Paint().apply {
    isAntiAlias = true
    isFilterBitmap = true
  }

  /**
   * Snapshot of the paint's initial color, returned by color unless a subclass overrides it.
   */
  @JvmField
  val defaultColor: Int = paint.color

  @JvmField
  var filterActive = false
  @JvmField
  var filterColor = 0

  /**
   * Only records the filter; draw decides each frame whether it causes inversion.
   */
  open fun setFilterColor(color: Int) {
    filterActive = true
    filterColor = color
  }

  open fun clearFilter() {
    filterActive = false
  }

  @JvmField
  var visible: Boolean = true

  abstract fun onDraw(canvas: Canvas)

  fun draw(canvas: Canvas) {
    if (!visible) {
      return
    }

    // save and restore bracket the concat so the transform does not leak into later drawing on the
    // same canvas.
    canvas.save()
    canvas.concat(getDrawMatrix())
    // Invert the element when its color is too close to the filter color to stay visible.
    paint.colorFilter =
            if (filterActive && color != 0 && abs(Color.luminance(color) - Color.luminance(filterColor)) < 0.3)
              // Example: an element color of luminance 0.9 against a filter color of 0.7 differs
              // by 0.2, below 0.3, so inversion applies; a color of 0 never triggers it.
              INVERT_FILTER
            else
              null
    onDraw(canvas)
    canvas.restore()
  }

  @JvmField
  var rotation: Float = 0f

  @JvmField
  var minScaledHeight: Float = 0f
  @JvmField
  var minScaledWidth: Float = 0f
  @JvmField
  var height: Float = 0f
  @JvmField
  var width: Float = 0f
  @JvmField
  var fitHeight: Float = 0f
  @JvmField
  val pivot = floatArrayOf(0f, 0f)
  @JvmField
  val scaledSize = floatArrayOf(0f, 0f)
  @JvmField
  val scaledOffset = floatArrayOf(0f, 0f)
  open fun getRotation() = rotation

  @JvmField
  val drawMatrix: TransformMatrix = TransformMatrix.permanent()
  @JvmField
  val drawMatrixTemp: TransformMatrix = TransformMatrix.permanent()
  @JvmField
  val frameMatrix: TransformMatrix = TransformMatrix.permanent()
  @JvmField
  val frameMatrixTemp: TransformMatrix = TransformMatrix.permanent()

  /**
   * Translates so the pivot, taken from the scaled size, lands on the transformed position, then
   * rotates about that point. The rotation is mapped through the parent matrix when one is set.
   * Returns the shared drawMatrix, rebuilt on each call.
   */
  fun getDrawMatrix(): TransformMatrix {
    val matrix = drawMatrix
    matrix.reset()

    val x = getTransformedPosition()[0]
    scaledOffset[0] = getScaledWidth() * pivot[0]
    scaledOffset[1] = getScaledHeight() * pivot[1]
    val translateX = x - scaledOffset[0]
    val y = getTransformedPosition()[1]
    scaledOffset[0] = getScaledWidth() * pivot[0]
    scaledOffset[1] = getScaledHeight() * pivot[1]
    matrix.postTranslate(translateX, y - scaledOffset[1])
    val rotation = getRotation()
    matrix.postRotate(parentMatrix?.mapRotation(rotation) ?: rotation, getTransformedPosition()[0], getTransformedPosition()[1])

    return matrix
  }

  /**
   * Pivot point in the unscaled size of the element.
   */
  fun getPivotOffset(): FloatArray {
    // Example: a 40 by 20 element with pivot 0.5 gives 20 and 10, written into the shared
    // scaledSize array.
    scaledSize[0] = getWidth() * pivot[0]
    scaledSize[1] = getHeight() * pivot[1]
    return scaledSize
  }

  /**
   * Mirrors getDrawMatrix in untransformed space, using the raw position, the unscaled pivot
   * offset and the unmapped rotation.
   */
  fun getFrameMatrix(): TransformMatrix {
    val matrix = frameMatrix
    matrix.reset()
    matrix.postTranslate(position[0] - getPivotOffset()[0], position[1] - getPivotOffset()[1])
    matrix.postRotate(getRotation(), position[0], position[1])
    return matrix
  }

  @JvmField
  var parentMatrix: TransformMatrix? = null
  @JvmField
  var previousParentMatrix: TransformMatrix? = null

  open fun onChanged() {}

  @JvmField
  val position = floatArrayOf(0f, 0f)
  @JvmField
  var dirty = true

  /**
   * Must follow any change to position or parent matrix; otherwise getTransformedPosition keeps
   * its cached value.
   */
  fun invalidate() {
    dirty = true
    onChanged()
  }

  @JvmField
  val transformedPosition = floatArrayOf(0f, 0f)

  fun getTransformedPosition(): FloatArray {
    // Maps only after an invalidate; with no parent matrix the result equals the raw position.
    if (dirty) {
      dirty = false
      transformedPosition[0] = position[0]
      transformedPosition[1] = position[1]
      parentMatrix?.mapPoints(transformedPosition)
    }
    return transformedPosition
  }

  open fun getScaledHeight(): Float {
    val radius = getHeight()
    // Example: height 10 under a parent that doubles sizes maps to 20, but a minScaledHeight of 76
    // lifts the result to 76.
    return max(parentMatrix?.mapRadius(radius) ?: radius, minScaledHeight)
  }

  /**
   * fitHeight acts as a lower bound on height.
   */
  open fun getHeight() = max(fitHeight, height)

  fun setParentMatrix(matrix: TransformMatrix?) {
    parentMatrix = matrix
    // Releases the previously held copy before replacing it, so each element keeps at most one.
    previousParentMatrix?.recycle2()
    previousParentMatrix = matrix?.copy()

    invalidate()
  }

  /**
   * Negative widths count as 0.
   */
  open fun getWidth() = max(width, 0f)

  open fun getScaledWidth(): Float {
    val radius: Float = getWidth()
    return max(parentMatrix?.mapRadius(radius) ?: radius, minScaledWidth)
  }

  /**
   * draw compares this value, not paint.color, against the filter color.
   */
  open val color: Int
    get() = defaultColor

  val bounds: MultiRect
    get() = MultiRect.obtainWithBounds(0f, 0f, getScaledWidth(), getScaledHeight()).also { getFrameMatrix().mapRect(it) }

  fun setPositionX(x: Float) {
    position[0] = x
    invalidate()
  }

  fun setPositionY(y: Float) {
    position[1] = y
    invalidate()
  }

  companion object {
    /**
     * Maps each RGB channel c to 255 - c and keeps alpha unchanged, giving the negative image used
     * by draw.
     */
    @JvmField
    val INVERT_FILTER = ColorMatrixColorFilter(ColorMatrix(floatArrayOf(
            -1f, 0f, 0f, 0f, 255f,
            0f, -1f, 0f, 0f, 255f,
            0f, 0f, -1f, 0f, 255f,
            0f, 0f, 0f, 1f, 0f)
    ))
  }
}
