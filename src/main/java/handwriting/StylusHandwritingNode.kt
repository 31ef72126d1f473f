/*
 * Watches each pointer gesture for stylus or eraser input that travels past the handwriting slop
 * before the long-press timeout. When isStylusHandwritingEnabled then returns true, the node
 * consumes the rest of that pointer's gesture. Focus, together with where the touch lands, decides
 * whether the gesture is followed in the Initial pass, ahead of children, or in the Main pass.
 * Pointer events and cancellation are forwarded to the delegated suspending pointer input node,
 * which runs the gesture loop.
 */
package handwriting

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.PointerInputModifierNode
import androidx.compose.ui.unit.IntSize

/**
 * Modifier.Node that watches stylus (or eraser) gestures and, once one moves past the
 * handwriting slop, lets [isStylusHandwritingEnabled] decide whether to take it over.
 */
internal open class StylusHandwritingNode(
    var isStylusHandwritingEnabled: () -> Boolean,
) : DelegatingNode(), PointerInputModifierNode, FocusEventModifierNode {

    /**
     * Written only by onFocusEvent and read at each gesture's first down.
     */
    var focused = false

    private val pointerInputNode = delegate(SuspendingPointerInputModifierNode {
        awaitEachGesture {
            // Listening in the Initial pass sees the down before children, and requireUnconsumed
            // waits for a down nobody has consumed.
            val down = awaitFirstDown(requireUnconsumed = true, pass = PointerEventPass.Initial)

            // Only stylus and eraser gestures are handled.
            if (down.type != PointerType.Stylus && down.type != PointerType.Eraser) {
                return@awaitEachGesture
            }

            // size is this node's measured size, so a down at x equal to the width counts as
            // outside.
            val isInBounds = down.position.x >= 0f && down.position.x < size.width &&
                down.position.y >= 0f && down.position.y < size.height

            // Follow the stylus early if the field is focused or the touch started inside it.
            val pass = if (focused || isInBounds) {
                PointerEventPass.Initial
            } else {
                PointerEventPass.Main
            }

            var drag: PointerInputChange? = null
            while (drag == null) {
                // If this pointer's change is missing, consumed or released in an event, the loop
                // stops with drag still null.
                val change = awaitPointerEvent(pass = pass).changes.firstOrNull { change ->
                    !change.isConsumed && change.id == down.id && change.pressed
                } ?: break

                // A press held past the long-press timeout is not handwriting.
                if (change.uptimeMillis - down.uptimeMillis >= viewConfiguration.longPressTimeoutMillis) {
                    break
                }
                // Example: with a slop of 8 px, a move 10 px from the down point sets drag and
                // ends the loop.
                if ((change.position - down.position).getDistance() > viewConfiguration.handwritingSlop) {
                    drag = change
                }
            }

            if (drag == null || !isStylusHandwritingEnabled()) {
                return@awaitEachGesture
            }

            // Consuming the move that crossed the slop marks it as handled for other pointer
            // handlers.
            drag.consume()

            // Consume the rest of this pointer's gesture.
            while (true) {
                val change = awaitPointerEvent(pass = PointerEventPass.Initial).changes.firstOrNull { change ->
                    !change.isConsumed && change.id == down.id && change.pressed
                } ?: return@awaitEachGesture
                change.consume()
            }
        }
    })

    override fun onFocusEvent(focusState: FocusState) {
        focused = focusState.isFocused
    }

    override fun onPointerEvent(
        pointerEvent: PointerEvent,
        pass: PointerEventPass,
        bounds: IntSize,
    ) {
        pointerInputNode.onPointerEvent(pointerEvent, pass, bounds)
    }

    override fun onCancelPointerInput() {
        pointerInputNode.onCancelPointerInput()
    }
}
