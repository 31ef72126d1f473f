/*
 * Forwards each dragBy pixel distance to the owning state's onDelta callback.
 */
package ui.slider

import androidx.compose.foundation.gestures.DragScope

internal class SliderDragScope(val draggableState: SliderDraggableState) : DragScope {
    override fun dragBy(pixels: Float): Unit = draggableState.onDelta(pixels)
}
