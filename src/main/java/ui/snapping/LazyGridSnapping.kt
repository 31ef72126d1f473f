/*
 * Computes snap targets for a paged lazy layout from layoutInfo: calculateSnapDistance limits a
 * fling to one page from the start index, and calculateSnapOffset finds the nearest page offsets
 * on each side and lets snapLayoutInfo choose between them by velocity.
 */
package ui.snapping

import F6.c_2
import androidx.compose.foundation.gestures.Orientation
import kotlin.math.abs
import kotlin.math.sign
import w0.S_2
import w0.b_2
import w0.r_2

/**
 * SnapPosition to snap to the pages of a paged layout.
 *
 * @param layoutInfo State providing the pages
 * @param snapLayoutInfo Chooses the final offset from the velocity and the closest offsets
 */
class LazyGridSnapping(
    private val layoutInfo: b_2,
    private val snapLayoutInfo: r_2,
    private val snapOffsets: S_2
) : SnapPosition {

    override fun calculateSnapDistance(velocity: Float, distance: Float): Float {
        val itemSize = layoutInfo.n() + layoutInfo.o.value.c
        // Returning here keeps the Float division below from running with a zero divisor, which
        // would yield infinity or NaN.
        if (itemSize == 0) return 0f

        val startIndex = if (velocity < 0f) layoutInfo.d + 1 else layoutInfo.d

        // toInt truncates toward zero; the next clamp widens to Long so that start ± 1 cannot
        // overflow Int.
        val newIndex = ((distance / itemSize).toInt() + startIndex)
            .coerceIn(0, layoutInfo.m())

        // The target stays within one page of the start page
        val targetIndex = newIndex
            .coerceIn(
                (startIndex.toLong() - 1L).coerceAtLeast(0L).toInt(),
                (startIndex.toLong() + 1L).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            )
            .coerceIn(0, layoutInfo.m())

        // Example: itemSize 100, start 3 and distance 250, with m() at least 5, give newIndex 5,
        // target 4 and snapDistance 100 - 100 = 0.
        val snapDistance = abs((targetIndex - startIndex) * itemSize) - itemSize
        val coercedDistance = if (snapDistance >= 0) snapDistance else 0

        // A zero distance returns plain 0f, never a signed zero or NaN from sign(velocity) times
        // zero.
        return if (coercedDistance == 0) coercedDistance.toFloat() else sign(velocity) * coercedDistance
    }

    override fun calculateSnapOffset(velocity: Float): Float {
        val offsets = layoutInfo.l().i()
        val pages = layoutInfo.l().f()

        var maxOffset = Float.POSITIVE_INFINITY
        var minOffset = Float.NEGATIVE_INFINITY

        // Example: distances -120, -20 and 80 leave minOffset at -20 and maxOffset at 80; a
        // distance of exactly 0 sets both.
        for (index in pages.indices) {
            val page = pages[index]
            val info = layoutInfo.l()
            // Takes the low 32 bits of info.a() for Vertical and the high 32 bits otherwise.
            val viewportSize =
                (if (info.c() == Orientation.Vertical) info.a() and 0xffffffffL else info.a() shr 32).toInt()
            val beforePadding = layoutInfo.l().d()
            val afterPadding = layoutInfo.l().b()
            val pageSize = layoutInfo.l().g()
            val distance = page.offset.toFloat() -
                offsets.getStartOffset(viewportSize, pageSize, beforePadding, afterPadding)

            if (distance <= 0f && distance > minOffset) {
                minOffset = distance
            }
            if (distance >= 0f && distance < maxOffset) {
                maxOffset = distance
            }
        }

        // When entries fall on only one side, that side is copied to both bounds; with no entries
        // both end at +infinity, which the return maps to 0f.
        if (minOffset == Float.NEGATIVE_INFINITY) {
            minOffset = maxOffset
        }
        if (maxOffset == Float.POSITIVE_INFINITY) {
            maxOffset = minOffset
        }

        val offsetIsZero = c_2.c(layoutInfo) == 0f
        // If d() is false, maxOffset becomes 0, and minOffset does too when c_2.c is nonzero and
        // c_2.g holds; the c() branch below mirrors this.
        if (!layoutInfo.d()) {
            if (!offsetIsZero && c_2.g(layoutInfo)) {
                minOffset = 0f
                maxOffset = 0f
            } else {
                maxOffset = 0f
            }
        }
        if (!layoutInfo.c()) {
            if (!offsetIsZero && !c_2.g(layoutInfo)) {
                minOffset = 0f
                maxOffset = 0f
            } else {
                minOffset = 0f
            }
        }

        val finalOffset = snapLayoutInfo
            .e(velocity, minOffset, maxOffset)
            .toFloat()

        // Throws IllegalStateException unless snapLayoutInfo.e returns one of the two bounds or 0.
        check(finalOffset == minOffset || finalOffset == maxOffset || finalOffset == 0f) {
            "Final Snapping Offset Should Be one of $minOffset, $maxOffset or 0.0"
        }

        return if (finalOffset != Float.POSITIVE_INFINITY && finalOffset != Float.NEGATIVE_INFINITY) finalOffset else 0f
    }
}
