/*
 * Wraps a stored composable call so Compose can invoke it again with a composer and a flags
 * integer, which it does by implementing Function2. The constructor fixes every argument, and kind
 * chooses the call: 0 runs handleEvents with an event channel and an action callback, and any
 * other value renders AddPhoneContent with its state and a focus requester.
 */
package app.cards

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester
import Hn.AddPhoneState
import app.addphone.ui.AddPhoneContent
import app.mvi.Action
import app.store.EventChannel
import app.store.StoreLambda

// Restart lambdas that re-run the event handler or the add-phone content on recomposition.
class ComposableAction(
    private val kind: Int,
    private val context: Any,
    private val callback: Any,
    private val sendAction: StoreLambda,
    private val screenName: String,
    private val updateFlags: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        // Only 0 selects event handling; every other value, negatives included, takes the
        // add-phone branch.
        when (kind) {
            0 -> {
                // These casts are unchecked, so a context or callback that does not match kind
                // throws ClassCastException here.
                val channel = context as EventChannel
                val statsCallback = callback as (Action) -> Unit
                // Both branches pass the stored flags with the lowest bit set to one, through
                // updateChangedFlags.
                handleEvents(
                    eventDispatcher = channel,
                    sendAction = sendAction,
                    sendExternal = statsCallback,
                    screenName = screenName,
                    composer = p1,
                    changed = updateChangedFlags(updateFlags or 1),
                )
            }
            else -> {
                val state = context as AddPhoneState
                val focusRequester = callback as FocusRequester
                // screenName is passed on as the source argument here, and as screenName in the
                // other branch.
                AddPhoneContent(
                    state = state,
                    source = screenName,
                    sendAction = sendAction,
                    focusRequester = focusRequester,
                    composer = p1,
                    changed = updateChangedFlags(updateFlags or 1),
                )
            }
        }
    }
}
