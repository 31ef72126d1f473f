package app.capture.dialogs

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureState2
import app.store.StoreLambda
import us.calrivo.R

/**
 * The gallery control at the start and the record control in the centre of the bottom edge.
 */
@Composable
fun BottomControlsElement(state: VideoCaptureState2, sendAction: StoreLambda, modifier: Modifier) {
    Box(modifier = modifier) {
        // Pause opens the gallery (ResumeEventSideEffect sends OpenGallery).
        if (state.galleryButtonVisible) {
            ClickableImageControl(
                Modifier.align(Alignment.CenterStart).testTag("capture_gallery"),
                R.drawable.capture_ic_gallery
            ) {
                sendAction(VideoCaptureEvent.Pause)
            }
        }
        // The record control sends Resume, which starts or stops recording (ToggleSideEffect).
        RecordControl(Modifier.align(Alignment.Center).testTag("capture_record"), state, sendAction)
    }
}
