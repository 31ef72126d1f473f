/*
 * Zero-argument handler that passes a fixed value to the callback: kind 0 sends
 * OnCancelAuthorizationClicked, and any other kind sends ForwardNavigation.
 */
package app.torviren

import app.password.PasswordAction
import app.password3.PasswordNavigation

class SendStateOrExternalCallback(
    private val kind: Int,
    private val callback: (Any?) -> Unit) : () -> Unit {
    override fun invoke() {
        if(kind == 0) {
            callback(PasswordAction.OnCancelAuthorizationClicked)
        }
        else {
            callback(PasswordNavigation.ForwardNavigation)
        }
    }
}
