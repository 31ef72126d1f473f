package app.eventscreen

import androidx.compose.material3.SnackbarHostState
import app.session.Result
import app.store.StoreLambda
import app.upload.UploadVideoState
import media.upload2.MediaBundleEntity
import us.calrivo.coreui.compose.uicomponents.content.ContentScreen
import androidx.compose.runtime.Composable

@Composable
internal fun ScreenContent(
    state: UploadVideoState,
    snackbarHostState: SnackbarHostState,
    bundle: MediaBundleEntity,
    sendAction: StoreLambda,
) {
    ContentScreen(
        state = Result.Success(Unit),
        retry = {},
        snackbarHostState = snackbarHostState,
        // The slot classes are called, not passed: Compose cannot call a class through the function type.
        topBar = { RetryButtonContent(sendAction).invoke() },
        content = { ContentLambda(state, bundle, sendAction).invoke(it) },
    )}
