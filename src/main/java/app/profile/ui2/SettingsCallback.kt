package app.profile.ui2

import app.contentscreen.SendActions
import profile.otheruser.OtherUserDestination
import profile.otheruser.Navigate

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
                captured.otherUserSendAction(Navigate(OtherUserDestination.Video(videoId, userId)))
            }

            // Other ids (lifecycle forwarding to a StoreLambda) had no caller and were dropped.
            else -> throw IllegalArgumentException("No callback for id $id")
        }
    }

}
