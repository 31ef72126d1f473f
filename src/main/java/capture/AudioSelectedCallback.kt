package capture

import android.net.Uri
import app.capture.state.VideoCaptureEvent
import app.store.EffectScope

internal class AudioSelectedCallback( val sendAction: EffectScope) : Function2<String, Uri?, Unit> {
    override fun invoke(audioId: String, audioUri: Uri?) {
        // A null audioUri becomes the string "null" here.
        sendAction(VideoCaptureEvent.EditorExportDone(audioUri.toString(), audioId))
    }
}
