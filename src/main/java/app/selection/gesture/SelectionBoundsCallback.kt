/*
 * Passes each pointer change's position and the bounds to the selection manager, and consumes the
 * change only when that call returns true.
 */
package app.selection.gesture

import androidx.compose.ui.input.pointer.PointerInputChange

private class SelectionBoundsCallback(
    private val selectionManager: SelectionManager,
    private val bounds: SelectionBounds
) : Function1<PointerInputChange, Unit> {
    override fun invoke(change: PointerInputChange) {
        if (selectionManager.extendSelection(change.position, bounds)) {
            change.consume()
        }
    }
}
