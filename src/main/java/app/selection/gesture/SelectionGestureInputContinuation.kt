/*
 * Loops over pointer gestures, creating one view configuration holder up front and a new inner
 * handler for each gesture. Each handler waits for the first down event and then routes it. Mouse
 * selection runs when the event check passes, the primary button is pressed and no change is
 * consumed yet. Touch selection runs only when the event check fails.
 */
package app.selection.gesture

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.isPrimaryPressed

internal class SelectionGestureInputContinuation
    (private val selectionManager: SelectionManager,  private val hapticFeedback: HapticFeedbackHandler){

    suspend fun invoke (pointerInputScope: PointerInputScope){
        val viewConfig: ViewConfigHolder = ViewConfigHolder (pointerInputScope.viewConfiguration)
        pointerInputScope.awaitEachGesture {
            SelectionGestureInputInner(selectionManager, viewConfig,hapticFeedback).invoke(this)
        }
    }

    private class SelectionGestureInputInner(
        private val selectionManager: SelectionManager,
        private val viewConfiguration: ViewConfigHolder,
        private val hapticFeedback: HapticFeedbackHandler
    ) {

        suspend operator fun invoke(scope: AwaitPointerEventScope){
            val first = awaitDown(scope)
            // Primary button pressed and no change consumed yet: mouse selection
            if (PointerEventHandlerCoroutine(first) && first.buttons.isPrimaryPressed && first.changes.none { it.isConsumed }) {
                mouseSelection(scope, selectionManager, viewConfiguration, first)
                return
            }
            // When the check passes but the button or consumption test fails, neither path runs
            // and this gesture ends unhandled.
            if (!PointerEventHandlerCoroutine(first)) {
                touchSelection(scope, hapticFeedback, first)
            }
        }
    }
}
