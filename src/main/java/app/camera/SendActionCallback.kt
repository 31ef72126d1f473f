/*
 * Turns a raw callback value into a store action, chosen by the integer kind fixed at
 * construction: 0 forwards a picked Uri as its string, 1 sends a launcher-result action, and any
 * other kind wraps the value as a video quality.
 */
package app.camera

import android.net.Uri
import app.capture.state.VideoCaptureEvent
import app.feed.action.QualityChangedClick
import launcher.LauncherResultReceived
import app.store.StoreLambda
import us.calrivo.videofeed.domain.model.VideoQualityEntity

// Shared callback; [kind] selects which action the received value is turned into.
class SendActionCallback(private val dispatcher: StoreLambda, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A null Uri sends no action at all.
                val uri = value as Uri?
                if (uri != null) {
                    dispatcher(VideoCaptureEvent.VideoFromGallerySelected(uri.toString()))
                }
            }
            1 -> {
                // The cast throws for null or a non-Boolean value; the dispatched action carries
                // no value.
                value as Boolean
                dispatcher(LauncherResultReceived)
            }
            else -> dispatcher(QualityChangedClick(value as VideoQualityEntity))
        }
    }
}
