package editprofile.ui

import app.store.StoreLambda
import app.support.SupportAction
import auth.pincode2.ChangeAlertVisibility
import editprofile.EditProfileEvent

/**
 * Maps kind to one action. Kind 0 sends avatar, 1 opens support, 2 changes alert visibility; any
 * other kind throws.
 */
class SendSupportLambda(
    val sendAction: StoreLambda,
    val kind: Int
) : () -> Unit {
    public override operator fun invoke(): Unit {
        when (kind) {
            0 -> sendAction(EditProfileEvent.OnAvatarClicked)
            1 -> sendAction(SupportAction.OpenSupport)
            2 -> sendAction(ChangeAlertVisibility)
            // Other kinds (the player close action) had no caller and were dropped.
            else -> throw IllegalArgumentException("No action for kind $kind")
        }
    } // invoke
}
