/*
 * Passes a handler to the view-event channel's collectOnUi that turns each ViewEventNone into
 * CommandEventNone. The handler is remembered per sendExternal, so it is rebuilt only when that
 * callback changes.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.store.EventChannel
import dalnolor.CommandEvent
import dalnolor.ViewEvent

@Composable
fun EventHandler(
    eventDispatcher: EventChannel<ViewEvent>,
    sendExternal: (CommandEvent) -> Unit
) {
    val handle = remember(sendExternal) {
        val block: suspend (ViewEvent) -> Unit = { event ->
            when (event) {
                ViewEvent.ViewEventNone -> { sendExternal(CommandEvent.CommandEventNone) }
            }
        }
        block
    }
    eventDispatcher.collectOnUi(handle)
}
