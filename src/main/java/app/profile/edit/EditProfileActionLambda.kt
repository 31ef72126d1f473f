/*
 * Turns a string callback into a store action chosen by the fixed integer: 0 reports an avatar
 * change, 1 opens support and ignores the string, and any other value sends a password text
 * change.
 */
package app.profile.edit

import app.password3.PasswordAction
import app.store.StoreLambda
import app.support.SupportAction
import editprofile.EditProfileEvent

class EditProfileActionLambda(
    private val callback: StoreLambda,
    private val value: Int
) : (String) -> Unit {

    override fun invoke(args: String) {
        when (value) {
            0 -> callback(EditProfileEvent.OnAvatarChanged(args))
            1 -> callback(SupportAction.OpenSupport)
            else -> callback(PasswordAction.InputPasswordTextChanged(args))
        }
    }
}
