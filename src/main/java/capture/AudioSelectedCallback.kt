package capture

import android.net.Uri
import app.capture.state.VideoCaptureEvent
import app.store.StoreLambda

internal class AudioSelectedCallback( val sendAction: StoreLambda) : Function2<String, Uri?, Unit> {
    override fun invoke(audioId: String, audioUri: Uri?) {
        // A null audioUri has no exported file, so nothing is sent.
        if (audioUri == null) return
        sendAction(VideoCaptureEvent.EditorExportDone(audioUri.toString(), audioId))
    }
}
