package precachescreens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import dalnolor.CommandEvent
import dalnolor.ViewEvent
import kotlinx.coroutines.flow.Flow

/**
 * Passes the banner precache screen's effects on to its host as commands, for as long as the
 * screen is shown.
 */
@Composable
fun EventHandler(
    store: Flow<ViewEvent>,
    externalSender: (CommandEvent) -> Unit,
) {
    LaunchedEffect(store) {
        store.collect { event ->
            when (event) {
                ViewEvent.ViewEventNone -> externalSender(CommandEvent.CommandEventNone)
            }
        }
    }
}
