package app.capture.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureState2
import app.store.StoreLambda
import theme.AppTheme
import us.calrivo.R

/**
 * Close, torch and camera-switch controls along the top edge; each shows only while the state
 * says it is visible (recording hides them all).
 */
@Composable
fun TopControls(state: VideoCaptureState2, sendAction: StoreLambda) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppTheme.dimens.screenPadding),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingMedium)
    ) {
        // Cancel leaves the screen (ReadyEventSideEffect sends Back).
        if (state.closeButtonVisible) {
            ClickableImageControl(Modifier.testTag("capture_close"), R.drawable.ic_close) {
                sendAction(VideoCaptureEvent.Cancel)
            }
        }
        // Close toggles the torch (ToggleTorchSideEffect).
        if (state.flashButtonVisible) {
            ClickableImageControl(Modifier.testTag("capture_torch"), R.drawable.capture_ic_flash) {
                sendAction(VideoCaptureEvent.Close)
            }
        }
        // Discard switches the camera (StopSideEffect).
        if (state.switchCameraButtonVisible) {
            ClickableImageControl(Modifier.testTag("capture_switch"), R.drawable.capture_ic_switch_camera) {
                sendAction(VideoCaptureEvent.Discard)
            }
        }
    }
}
