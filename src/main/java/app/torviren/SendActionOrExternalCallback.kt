/*
 * Zero-argument handler that passes a fixed value to the callback: kind 0 sends
 * ChangeAlertVisibility, and any other kind sends NavigateBackEvent.
 */
package app.torviren

import app.password.PasswordAction
import twofa.password.PasswordNavigationEvent

class SendActionOrExternalCallback(
    private val kind: Int,
    private val callback: (Any?) -> Unit) : () -> Unit {
    override fun invoke() {
        if(kind == 0) {
            callback(PasswordAction.ChangeAlertVisibility)
        }
        else  {
            callback(PasswordNavigationEvent.NavigateBackEvent)
        }
    }
}
