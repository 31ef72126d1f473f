/*
 * Watches every pointer event in the Initial pass, which reaches ancestors before descendants, and
 * reports the negated event check as the touch mode. Events are only read and never consumed, so
 * other handlers still receive them. The loop has no exit, so it runs until the pointer input
 * coroutine is cancelled.
 */
package app.selection.gesture

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

internal class TouchModeUpdateContinuation
    (val onTouchModeChanged: (Boolean) -> Unit) {

    suspend fun invoke(pointerInputScope: PointerInputScope) {
            pointerInputScope.awaitPointerEventScope {
                TouchModeUpdateInner(onTouchModeChanged =onTouchModeChanged).invoke(this)
            }
        }

    /** Reports the touch mode to [onTouchModeChanged] for every pointer event. */
    private class TouchModeUpdateInner(
        private val onTouchModeChanged: (Boolean) -> Unit
    ){
        suspend  fun invoke(awaitPointerEventScope: AwaitPointerEventScope) {
            while (true) {
                val event = awaitPointerEventScope.awaitPointerEvent(PointerEventPass.Initial)
                onTouchModeChanged(
                    !PointerEventHandlerCoroutine(event)
                )
            }
        }
    }
        }
