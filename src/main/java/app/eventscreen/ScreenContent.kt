package app.eventscreen

import J0.d3_2
import app.session.Result
import app.store.StoreLambda
import app.upload.UploadVideoState
import media.upload2.MediaBundleEntity
import us.calrivo.coreui.compose.uicomponents.content.ContentScreen
import androidx.compose.runtime.Composable

@Composable
internal fun ScreenContent(
    state: UploadVideoState,
    snackbarHostState: d3_2,
    bundle: MediaBundleEntity,
    sendAction: StoreLambda,
) {
    ContentScreen(
        state = Result.Success(Unit),
        onRetryClick = DefaultLambda(0),
        snackbarHostState = snackbarHostState,
        topBar = RetryButtonContent(sendAction),
        isPullToRefreshEnabled = false,
        applyImePadding = true,
        content = ContentLambda(state, bundle, sendAction),
    )}
