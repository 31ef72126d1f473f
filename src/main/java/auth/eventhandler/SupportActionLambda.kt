package auth.eventhandler

import app.store.StoreLambda
import dialog.DialogAction
import profile.ProfileAction
import profile.sendProfileAction
import refresh.RefreshRequested
import app.support.SupportAction

/**
 * Modes 0 to 3 cast the captured value to StoreLambda and return Unit; other modes cast it to
 * String, so a mismatched pair throws ClassCastException.
 */
class SupportActionLambda(
    val mode: Int,
    val captured: Any,
) : () -> Any {
    override fun invoke(): Any {
        // The last mode captures a plain string and returns it instead of sending an action.
        when (mode) {
            0 -> (captured as StoreLambda).invoke(SupportAction.OpenSupport)
            1 -> (captured as StoreLambda).invoke(RefreshRequested)
            // Profile open goes through sendProfileAction instead of invoking the lambda directly.
            2 -> sendProfileAction(captured as StoreLambda, ProfileAction.Open)
            3 -> (captured as StoreLambda).invoke(DialogAction.Dismiss)
            else -> return captured as String
        }
        return Unit
    }
}
