/*
 * Measure policy that forces its single child to exactly `size` pixels wide, keeps the parent's
 * height limits, and places the child at the origin.
 */
package app.ui.compose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * Layout block that measures its content with a fixed width of [size].
 */
internal class FixedSizeLayoutPolicy(private val size: Int,) : Function3<MeasureScope, Measurable, Constraints, MeasureResult> {
    override fun invoke(measure: MeasureScope, measurable: Measurable, constraints: Constraints,): MeasureResult {
        // Only the width is overridden; the height bounds are taken from the incoming constraints.
        val fixedConstraints = constraints.copy(minWidth = size, maxWidth = size)
        val placeable = measurable.measure(fixedConstraints,)
        return measure.layout(placeable.width, placeable.height,) { placeable.placeRelative(0, 0) }
    }
}
