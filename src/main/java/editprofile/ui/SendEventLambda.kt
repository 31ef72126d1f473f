package editprofile.ui

import app.feed.action.Refresh
import app.feed.action.ButtonFollowClick
import app.settings.AboutClick
import app.store.StoreLambda
import app.support.SupportAction
import editprofile.EditProfileEvent

/**
 * Captured is used as a StoreLambda only for kinds 0 to 5. Any other kind must hold the value to
 * return.
 */
class SendEventLambda(
    val kind: Int,
    val captured: Any
) : () -> Any {
    public override operator fun invoke(): Any {
        when (kind) {
            // A captured object that is not a StoreLambda throws ClassCastException here.
            0 -> (captured as StoreLambda)(EditProfileEvent.OnNameClicked)
            1 -> (captured as StoreLambda)(AboutClick)
            2 -> (captured as StoreLambda)(Refresh)
            3 -> (captured as StoreLambda)(SupportAction.PlainClick)
            4 -> (captured as StoreLambda)(ButtonFollowClick)
            5 -> (captured as StoreLambda)(SupportAction.OpenSupport)
            // Kind 6 (the player retry action) had no caller and was dropped.
            // Plain value supplier: hands back the captured value
            else -> return captured
        }
        // Dispatching kinds return Unit, not the captured object.
        return Unit
    } // invoke
}
