/*
 * Measures its one child with the incoming constraints, sizes the layout to match the child
 * exactly and places it at the top-left corner.
 */
package app.codecell.ui

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints

class MeasureLayoutPolicy : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(
        measureScope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        // No padding or offset is added, so the layout's size always equals the child's measured
        // size.
        return measureScope.layout(
            width = placeable.width,
            height = placeable.height,
            placementBlock = { placeable.place(0, 0) }
        )
    }
}
