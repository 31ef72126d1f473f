package app.feedback

import app.email.EmailNavigation
import app.pin.PinCodeEvent
import app.session.SessionEvents

// Shared back callback; kind picks which screen's event is sent.
class SendExternalEvent(
    private val kind: Int,
    private val sendExternal: (Any) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Any kind other than 0 or 1 falls through to the session event, so unknown kinds never go
        // unhandled.
        when (kind) {
            0 -> sendExternal(EmailNavigation.NavigateBack)
            1 -> sendExternal(PinCodeEvent.NavigateBack)
            else -> sendExternal(SessionEvents.NavigateBack)
        }
    }
}
