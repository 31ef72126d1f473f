/*
 * A one-argument callback that, by kind, sends a selected gender, a capture timer tick or a
 * support-open request to the store.
 */
package editprofile.ui

import app.capture.state.VideoCaptureEvent
import app.store.StoreLambda
import app.support.SupportAction
import editprofile.EditProfileEvent
import us.calrivo.entity.Gender
import kotlin.time.Duration

class SendValueLambda(
    val sendAction: StoreLambda,
    val kind: Int
) : Function1<Any, Unit> {
    public override operator fun invoke(value: Any): Unit {
        when (kind) {
            0 -> sendAction(EditProfileEvent.OnGenderSelected(value as Gender))
            1 -> sendAction(VideoCaptureEvent.TimerTicked(value as Duration))
            else -> {
                // The text itself is not forwarded
                value as String
                // The cast above runs first, so a value that is not a String throws
                // ClassCastException and nothing is sent.
                sendAction(SupportAction.OpenSupport)
            }
        }
    } // invoke
}
