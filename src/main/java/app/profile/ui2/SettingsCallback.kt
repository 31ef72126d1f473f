package app.profile.ui2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.contentscreen.SendActions
import app.store.StoreLambda
import profile.otheruser.OtherUserDestination
import profile.otheruser.navigateTo
import us.calrivo.twofa.ui.settings.onLifecycleEvent

// One class serves several two-argument callbacks; id picks the body that runs.
class SettingsCallback(
    private val id: Int,
    private val captured: Any,
) : (Any?, Any?) -> Unit {

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ) {
        // Each id casts captured and both arguments to fixed types; a mismatched caller throws
        // ClassCastException.
        when (id) {
            // Id 0 expects p1 as the video id and p2 as the user id, both strings.
            0 -> {
                val videoId = p1 as String
                val userId = p2 as String
                captured as SendActions
                captured.otherUserSendAction.navigateTo(OtherUserDestination.VideoDestination(videoId, userId))
            }

            else -> {
                // Any other id expects a StoreLambda and forwards a lifecycle event to it.
                captured as StoreLambda
                p1 as LifecycleOwner
                p2 as Lifecycle.Event
                captured.onLifecycleEvent(p1, p2)
            }
        }
    }

}
