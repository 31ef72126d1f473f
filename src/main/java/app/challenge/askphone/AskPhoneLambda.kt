package app.challenge.askphone

import analytics.events.EventBuilder
import app.store.StoreLambda
import auth.pincode2.OnForgotPinClicked

/**
 * Arity 0 tracks the ask-phone screen appearance; any other arity sends an action with the captured value.
 */
class AskPhoneLambda(val arity: Int, val state: Any, val source: String) : (Any?) -> Unit {
    /**
     * Arity 0 expects an EventBuilder receiver; any other arity ignores the receiver.
     */
    override operator fun invoke(receiver: Any?) {
        when (arity) {
            0 -> { val eventBuilder = receiver as EventBuilder
                   val tokens = eventBuilder.tokens
                   tokens.nested("AskPhone").tokenFor("Appear")
                eventBuilder.putString("source", source)

            }
            else ->{
                // In this branch state must be a StoreLambda, or the cast throws.
                val sendAction = state as StoreLambda
                sendAction.invoke(OnForgotPinClicked(source))
            }
        }
    }
}
