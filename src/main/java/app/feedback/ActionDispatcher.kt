package app.feedback

import app.email.InputEmail as EmailInputAction
import app.store.StoreLambda
import profile.otheruser.SwitchFollowStateOther

// kind 0 forwards typed email text; any other kind toggles the follow state.
class ActionDispatcher(
    private val sendAction: StoreLambda,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // Kind 0 assumes the value is a String; any other type throws ClassCastException here.
            0 -> sendAction(EmailInputAction(value as String))
            else -> sendAction(SwitchFollowStateOther)
        }
    }
}
