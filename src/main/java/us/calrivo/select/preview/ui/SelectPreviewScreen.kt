/*
 * Connects the video preview view model's store to Compose: store events go to the caller's
 * destination callback, and the content renders from the current state with the store's send
 * action.
 */
package us.calrivo.select.preview.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.upload.mvi.VideoUploadDestination
import app.preview3.ContentHost
import app.preview3.EventHandler
import app.preview3.VideoPreviewViewModel
import androidx.compose.material3.SnackbarHostState
import app.ui.compose.applySystemBarColors

@Composable
fun SelectPreviewScreen(viewModel: VideoPreviewViewModel, externalAction: (VideoUploadDestination) -> Unit) {
    val store = viewModel.store
    val actionHandler = store.getSendAction()
    val state = store.collectState()
    // remember keeps one snackbar state across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }

    applySystemBarColors(null)

    EventHandler(store.eventDispatcher, externalAction)
    ContentHost(state.value, snackbarHostState, actionHandler)
}
