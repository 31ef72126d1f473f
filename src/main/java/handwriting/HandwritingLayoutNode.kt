@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package handwriting

import androidx.compose.foundation.text.handwriting.HandwritingBoundsHorizontalOffset
import androidx.compose.foundation.text.handwriting.HandwritingBoundsVerticalOffset
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.offset

/**
 * [StylusHandwritingNode] whose content is measured larger by the handwriting offsets on each
 * side and placed shifted back, so it reaches past the reported bounds.
 */
internal class HandwritingLayoutNode(
    isStylusHandwritingEnabled: () -> Boolean,
) : StylusHandwritingNode(isStylusHandwritingEnabled = isStylusHandwritingEnabled),
    LayoutModifierNode {

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        // Example with vertical 10px and horizontal 20px: the constraints grow by 40 in width and
        // 20 in height. A 140×70 placeable then reports 100×50 and is placed at (-20, -10).
        val vertical = HandwritingBoundsVerticalOffset.roundToPx()
        val horizontal = HandwritingBoundsHorizontalOffset.roundToPx()

        val vtDouble = 2 * vertical
        val htDouble = 2 * horizontal

        val placeable = measurable.measure(
            constraints.offset(horizontal = htDouble, vertical = vtDouble),
        )

        // Padding removed from top and bottom.
        val innerHeight = placeable.height - vtDouble
        // Padding removed from left and right.
        val innerWidth = placeable.width - htDouble

        return layout(width = innerWidth, height = innerHeight) {
            // The negative offset pushes the extra margin outside the reported box on every side.
            placeable.place(-horizontal, -vertical)
        }
    }
}
