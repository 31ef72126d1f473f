package app.preview3

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.upload.mvi.PreviewAction
import app.upload.mvi.SelectPreviewState
import navigation.bar.ui.NavigationBar
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.content.ContentScreen

/** The select-preview screen's body: a loader until the video's entity is in the state, then the frame picker. */
@Composable
fun ContentHost(state: SelectPreviewState, snackbarHostState: SnackbarHostState, sendAction: (PreviewAction) -> Unit) {
    ContentScreen(
        state = state.loadingState,
        retry = {},
        snackbarHostState = snackbarHostState,
        topBar = {
            NavigationBar(title = stringResource(R.string.select_preview_title), onBackClick = { sendAction(PreviewAction.OnBackPressed) })
        },
    ) { infoEntity -> SelectPreviewContentElement(infoEntity, sendAction) }
}
