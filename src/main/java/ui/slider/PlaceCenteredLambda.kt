/*
 * Centers a placeable inside a width-by-height box when invoked as a placement block.
 */
package ui.slider

import androidx.compose.ui.layout.Placeable
import kotlin.math.roundToInt

class PlaceCenteredLambda (
    private val width: Int,
    private val height: Int,
    private val placeable: Placeable
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(layout: Placeable.PlacementScope) {
        // An odd gap of 5 gives 2.5, which rounds to 3. A child larger than the box gets a
        // negative offset.
        val x = ((width - placeable.width).toFloat() / 2).roundToInt()
        val y = ((height - placeable.height).toFloat() / 2).roundToInt()
        with(layout) { placeable.place(x, y) }
    }
}
