/*
 * Wraps a no-argument action as a callable object: variant 0 delegates to sendExternalEvent, and
 * every other variant sends PinCodeScreenEvent.SettingsBack.
 */
package pincode2

import pinevent.PinCodeScreenEvent
import us.calrivo.pincode.ui.add.sendExternalEvent

class AddPinCodeScreenLambda(
    val variant: Int,
    val sendExternal: (PinCodeScreenEvent) -> Unit,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (variant) {
            0 -> sendExternalEvent(sendExternal)
            else -> sendExternal(PinCodeScreenEvent.SettingsBack)
        }
    }
}
