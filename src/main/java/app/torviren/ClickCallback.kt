/*
 * Wraps a single-argument callback as a zero-argument handler whose passed value depends on kind:
 * 0 sends ChangeAlertVisibility, 1 goes through forwardRepeatAction, others send true.
 */
package app.torviren

import app.password.PasswordAction
import us.calrivo.pincode.ui.repeat.forwardRepeatAction

class ClickCallback(
    private val kind: Int,
    private val callback: (Any?) -> Unit) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                callback(PasswordAction.ChangeAlertVisibility)
            }
            1 ->  {
                forwardRepeatAction(callback)
            }
            else -> {
                callback(true)
            }
        }
    }
}
