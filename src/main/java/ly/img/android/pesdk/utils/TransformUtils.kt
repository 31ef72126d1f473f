package ly.img.android.pesdk.utils

import kotlin.math.hypot

/**
 * Reads a touch gesture ([TouchTracker.TransformDiff]) as a radial drag around a fixed point, as
 * layers do when a handle scales them around their centre. TransformDiff.obtain keeps the gesture
 * centre before the move in currentX/currentY and after it in startX/startY.
 */
object TransformUtils {

    /** How much farther from ([x], [y]) the gesture centre lies after the move (negative: closer). */
    @JvmStatic
    fun scaleFactor(diff: TouchTracker.TransformDiff, x: Float, y: Float): Float =
        hypot(diff.startX - x, diff.startY - y) - hypot(diff.currentX - x, diff.currentY - y)

    /**
     * How much farther from ([x], [y]) the dragging pointer lies after the move, when the gesture's
     * other point is pinned at ([x], [y]) (TouchTracker.setPoint): the centre is then the midpoint,
     * which moves half as far as the pointer.
     */
    @JvmStatic
    fun applyMapping(diff: TouchTracker.TransformDiff, x: Float, y: Float): Float = 2f * scaleFactor(diff, x, y)
}
