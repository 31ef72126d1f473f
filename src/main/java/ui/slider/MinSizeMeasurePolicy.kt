/*
 * A layout modifier that enforces a minimum size. It measures the child with the incoming
 * constraints, enlarges the reported size to at least minSize in pixels, and centers the child in
 * that area through PlaceCenteredLambda.
 */
package ui.slider

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpSize
import kotlin.math.max

class MinSizeMeasurePolicy(
    private val minSize: DpSize
) : LayoutModifier {
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        // For example, a child 30 px wide with a 48 dp minimum at density 1 reports 48 and is
        // placed 9 px in.
        val width = max(placeable.width, minSize.width.roundToPx())
        val height = max(placeable.height, minSize.height.roundToPx())
        return layout(
            width, height, placementBlock = PlaceCenteredLambda(width, height, placeable)
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other !is MinSizeMeasurePolicy) return false
        return minSize == other.minSize
    }

    override fun hashCode() = minSize.hashCode()
}
