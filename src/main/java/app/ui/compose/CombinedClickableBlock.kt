/*
 * Turns raw pointer events into single-click, double-tap and long-click callbacks. The loop in
 * PointerEventLoop reads every Main-pass event, records press and release positions and times in
 * the shared fields, and starts or cancels two coroutine timers in the given scope. A press starts
 * the long-press timer and a release cancels it. A release close to its press counts as a tap: a
 * first tap starts a 200 ms timer that fires onClick, and a second tap in time cancels it and
 * fires onDoubleTap.
 */
package app.ui.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CombinedClickableBlock(
    private val scope: CoroutineScope,
    private val onDoubleTap: () -> Unit,
    private val onLongClick: () -> Unit,
    private val onClick: () -> Unit
) {
    private var pressPosition = Offset.Unspecified
    /**
     * Release position of the current gesture, reset to Unspecified on each press so an old
     * release is never reused.
     */
    private var startPosition = Offset.Unspecified
    /**
     * Time of the last accepted tap, used to judge whether the next one is a double tap.
     */
    private var lastTapTime = 0L
    private var lastDownTime = 0L
    private var lastUpTime = 0L
    private var clickCount = 0

    private var longPressJob: Job? = null
    private var doubleTapJob: Job? = null

    private inner class LongPressCheck {
        fun start(event: PointerEvent): Job = scope.launch {
            // A release before this delay ends cancels the job, so onLongClick can only fire while
            // the pointer is still down.
            delay(600)
            // Without a recorded release position, the pressed pointer's position is used
            val position = if (startPosition == Offset.Unspecified) event.changes.first().position else startPosition
            // Fires only if the compared position lies within 20 px of the press.
            if ((position - pressPosition).getDistance() < 20f) {
                onLongClick()
            }
        }
    }

    private inner class DoubleTapTimeout {
        fun start(): Job = scope.launch {
            // Cancelled by a second tap within this window, so onClick is held back by 200 ms on
            // every single tap.
            delay(200)
            onClick()
        }
    }

    private inner class PointerEventLoop {
        suspend fun AwaitPointerEventScope.loop() {
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Main)
                val now = System.currentTimeMillis()

                if (event.type == PointerEventType.Press) {
                    lastDownTime = System.currentTimeMillis()
                    pressPosition = event.changes.first().position
                    startPosition = Offset.Unspecified

                    // The job is kept so the matching release can cancel it.
                    if (pressPosition != Offset.Unspecified) longPressJob = LongPressCheck().start(
                        event
                    )
                    continue
                }

                if (event.type != PointerEventType.Release) continue

                lastUpTime = now
                startPosition = event.changes.first().position
                longPressJob?.takeIf { it.isActive }?.cancel()

                if (startPosition == Offset.Unspecified || pressPosition == Offset.Unspecified) continue

                val dist = (startPosition - pressPosition).getDistance()
                // With dist at most 20, a press released after 300 ms with 5 px of movement is a
                // tap, while one held 700 ms is not.
                val shouldClick = (now - lastDownTime <= 600L || dist >= 20f)
                        && dist <= 20f

                if (!shouldClick) continue

                // Taps at 0 and 150 ms give a count of 2, a double tap; taps at 0 and 250 ms
                // restart the count at 1 and give two clicks.
                if ((now - lastTapTime) < 200L) clickCount++ else clickCount = 1

                when (clickCount) {
                    2 -> {
                        doubleTapJob?.cancel()
                        onDoubleTap()
                        clickCount = 0
                    }
                    1 -> doubleTapJob = DoubleTapTimeout().start()
                }

                lastTapTime = now
            }
        }
    }

    suspend fun PointerInputScope.run() {
        awaitPointerEventScope {
            with(PointerEventLoop()) { loop() }
        }
    }
}
