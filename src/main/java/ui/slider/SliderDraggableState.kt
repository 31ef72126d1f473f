/*
 * Sends every delta, whether it comes from a drag block or from dispatchRawDelta, to one onDelta
 * callback. drag runs its block through a MutatorMutex at the given priority, so a drag of equal
 * or higher priority cancels one that is running. isDragging is snapshot state that is true while
 * the block runs.
 */
package ui.slider

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.gestures.DragScope
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.coroutineScope

internal class SliderDraggableState(val onDelta: (Float) -> Unit) : DraggableState {
    var isDragging: Boolean by mutableStateOf(false)

    val dragScope: DragScope = SliderDragScope(this)
    private val dragMutex = MutatorMutex()

    override suspend fun drag(
        dragPriority: MutatePriority,
        block: suspend DragScope.() -> Unit
    ): Unit = coroutineScope {
        isDragging = true
        dragMutex.mutateWith(dragScope, dragPriority, block)
        isDragging = false
    }

    override fun dispatchRawDelta(delta: Float) {
        onDelta(delta)
    }

}
