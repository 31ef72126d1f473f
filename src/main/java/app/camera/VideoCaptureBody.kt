/*
 * Draws the video capture screen from a single state value: the camera preview fills the screen
 * behind a box of controls padded clear of the system bars. User actions from the top and bottom
 * controls go out through sendAction, and the timer text and snackbar host sit in the same box.
 */
package app.camera

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.capture.dialogs.BottomControlsElement
import app.capture.dialogs.TimerText
import app.capture.dialogs.TopControls
import app.capture.state.VideoCaptureState2
import app.snackbar.BuildSnackbarHostInline
import app.store.StoreLambda
import app.ui.compose.ImmutableData
import androidx.camera.view.PreviewView
import theme.AppTheme

@Composable
fun VideoCaptureBody(
    state: VideoCaptureState2,
    previewView: ImmutableData<PreviewView>,
    snackbarHostState: SnackbarHostState,
    sendAction: StoreLambda
) {
    // The factory runs only when the AndroidView is first created, so the PreviewView inside the
    // wrapper is shown as is and later recompositions do not replace it.
    AndroidView(
        factory = { previewView.data },
        modifier = Modifier.fillMaxSize()
    )
    Box(modifier = Modifier.systemBarsPadding()) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            TopControls(state, sendAction)
        }
        BottomControlsElement(
            state = state,
            sendAction = sendAction,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .padding(
                    bottom = AppTheme.dimens.screenBottomPadding,
                    start = AppTheme.dimens.screenStartPadding
                )
        )
        // The timer text is drawn only while state.timerVisible is true, centered at the top and
        // drawn over the top controls.
        if (state.timerVisible) {
            TimerText(Modifier.align(Alignment.TopCenter), state.timerDuration)
        }
        BuildSnackbarHostInline(snackbarHostState)
    }
}
