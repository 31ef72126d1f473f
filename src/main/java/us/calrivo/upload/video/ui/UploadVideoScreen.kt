/*
 * Builds the upload screen from the view model's store. State is collected and handed to
 * ScreenContent, user actions go back through the store's send action, and one-off events go to
 * EventHandler. The system back press becomes a cancel action.
 */
package us.calrivo.upload.video.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.upload.ExitEvent
import app.upload.UploadAction
import androidx.compose.material3.SnackbarHostState
import media.upload2.MediaBundleEntity
import androidx.activity.compose.BackHandler
import app.eventscreen.EventHandler
import app.eventscreen.ScreenContent
import app.eventscreen.UploadViewModel
import app.store.StoreLambda

import app.ui.compose.applySystemBarColors

@Suppress("FunctionName")
@Composable
fun UploadVideoScreen(
    viewModel: UploadViewModel,
    bundle: MediaBundleEntity,
    externalAction: (ExitEvent) -> Unit,
) {
    val store = viewModel.store
    val sendAction = store.getSendAction() as StoreLambda
    // Reading this delegated state here makes the composable run again whenever the store emits a
    // new state.
    val uploadVideoState by store.collectState()
    // remember keeps one SnackbarHostState across recompositions, so EventHandler and
    // ScreenContent use the same host.
    val snackbar = remember { SnackbarHostState() }
    applySystemBarColors(null)
    BackHandler { sendAction(UploadAction.Cancel) }
    EventHandler(
        eventDispatcher = store.eventDispatcher,
        snackbarHostState = snackbar,
        screenName = uploadVideoState.screenName,
        externalAction = externalAction
    )
    ScreenContent(
        state = uploadVideoState,
        snackbarHostState = snackbar,
        bundle = bundle,
        sendAction = sendAction,
    )
}
