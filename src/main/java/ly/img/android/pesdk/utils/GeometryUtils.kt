package ly.img.android.pesdk.utils

import android.graphics.Rect

/**
 * Geometry helpers of the editor's widgets.
 */
object GeometryUtils {
    /**
     * [value] moved onto the nearest of [points] when it lies within [threshold] of it, else
     * unchanged. With [snapToEnds] false only the inner points snap (the first and last are
     * skipped). A non-null [snappedIndex] receives at 0 the index of the point snapped to, or -1.
     */
    @JvmStatic
    @JvmOverloads
    fun snapToPoints(value: Float, points: FloatArray, threshold: Float, snapToEnds: Boolean, snappedIndex: IntArray? = null): Float {
        var result = value
        var bestIndex = -1
        var bestDistance = threshold
        for (i in points.indices) {
            if (!snapToEnds && (i == 0 || i == points.lastIndex)) continue
            val distance = Math.abs(points[i] - value)
            if (distance <= bestDistance) {
                bestDistance = distance
                bestIndex = i
            }
        }
        if (bestIndex >= 0) result = points[bestIndex]
        snappedIndex?.set(0, bestIndex)
        return result
    }

    /**
     * Removes the vertical span [top]..[bottom] from [rect]: the rect keeps the larger of the parts
     * above and below it. A span that does not overlap the rect leaves it unchanged.
     */
    @JvmStatic
    fun subtractVerticalRange(rect: Rect, top: Float, bottom: Float) {
        if (bottom <= rect.top || top >= rect.bottom) return
        val spaceAbove = top - rect.top
        val spaceBelow = rect.bottom - bottom
        if (spaceAbove >= spaceBelow) {
            rect.bottom = Math.max(rect.top, Math.round(top))
        } else {
            rect.top = Math.min(rect.bottom, Math.round(bottom))
        }
    }
}
