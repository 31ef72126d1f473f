/*
 * Snaps a lazy list to item positions from layoutInfo and snapOffsets: calculateSnapDistance
 * subtracts the average visible item size from the fling distance, and calculateSnapOffset finds
 * the nearest item offsets on each side and picks one by velocity direction.
 */
package ui.snapping

import androidx.compose.foundation.gestures.Orientation
import kotlin.math.abs
import kotlin.math.sign
import t0.C_2

/**
 * SnapPosition to snap to the items of a list using the snap offsets provided.
 *
 * @param layoutInfo State providing the visible items
 * @param snapOffsets Offsets which are used to Snap to the items
 */
class LazyListSnapping(
    private val layoutInfo: C_2,
    private val snapOffsets: SnapOffsets
) : SnapPosition {
    override fun calculateSnapDistance(velocity: Float, distance: Float): Float {
        val absDist = abs(distance)

        val info = layoutInfo.j()
        val itemSizeAvg =
            if (info.i().isEmpty()) 0
            else info.i().size.let { count -> info.i().sumOf { it.size } / count }

        // Example: sizes 100, 120 and 130 average 116 by integer division, so a distance of -300
        // returns -184; with no items the distance comes back unchanged.
        val remainder = absDist - itemSizeAvg
        return sign(distance) * remainder.coerceAtLeast(0f)
    }

    override fun calculateSnapOffset(velocity: Float): Float {
        val items = layoutInfo.j().i()
        var maxBound = Float.POSITIVE_INFINITY
        var minBound = Float.NEGATIVE_INFINITY

        // Keeps the nearest non-positive offset in minBound and the nearest non-negative offset in
        // maxBound; an offset of 0 sets both.
        for (index in items.indices) {
            val item = items[index]
            val info = layoutInfo.j()
            val viewportSize =
                (if (info.c() == Orientation.Vertical) info.a() and 0xffffffffL else info.a() shr 32).toInt()
            val beforePadding = layoutInfo.j().d()
            val afterPadding = layoutInfo.j().b()
            val itemSize = item.size
            val itemOffset = item.offset
            val offset = itemOffset.toFloat() -
                snapOffsets.getStartOffset(viewportSize, itemSize, beforePadding, afterPadding)

            if (offset <= 0f && offset > minBound) {
                minBound = offset
            }
            if (offset >= 0f && offset < maxBound) {
                maxBound = offset
            }
        }

        val density = layoutInfo.f.value.h
        // 0: below the fling threshold, 1: positive velocity, 2: negative velocity
        val direction = when {
            // Speeds whose magnitude is below density.F0(MinFlingVelocity) count as no fling.
            abs(velocity) < density.F0(MinFlingVelocity) -> 0
            velocity > 0f -> 1
            else -> 2
        }

        val snap = when {
            // With no fling, the bound closer to zero wins, and maxBound wins on ties: bounds -30
            // and 70 give -30.
            isEqual(direction, 0) -> if (abs(maxBound) <= abs(minBound)) maxBound else minBound
            isEqual(direction, 1) -> maxBound
            isEqual(direction, 2) -> minBound
            else -> 0f
        }
        // A bound left infinite because no item lay on that side becomes 0f.
        return if (snap != Float.POSITIVE_INFINITY && snap != Float.NEGATIVE_INFINITY) snap else 0f
    }
}
