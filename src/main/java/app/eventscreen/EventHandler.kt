/*
 * Connects the upload screen's effect channel to EventHandlerCoroutine, which reacts to each
 * effect it is given.
 */
package app.eventscreen

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import app.store.EventChannel
import app.upload.ExitEvent
import app.upload.UploadEffect

@Composable
internal fun EventHandler(
    eventDispatcher: EventChannel<UploadEffect>,
    snackbarHostState: SnackbarHostState,
    screenName: String,
    externalAction: Function1<ExitEvent, Unit>,
) {
    // Context and focus manager are composition locals, readable only during composition, so they
    // are captured here and handed to the suspend handler.
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    eventDispatcher.collectOnUi(
        EventHandlerCoroutine(
            snackbarHostState = snackbarHostState,
            context = context,
            dialogState = focusManager,
            screenName = screenName,
            onEvent = externalAction,
        )
    )
}
