/*
 * Wraps sendExternal as a no-argument callback: kind 0 sends PasswordAction.ChangeAlertVisibility,
 * and any other kind sends TwoFASettingsAction.Toggle(false).
 */
package app.torviren

import app.password.PasswordAction
import settings.TwoFASettingsAction

class ActionLambda(
    val kind: Int,
    val sendExternal: Function1<Any, Unit>
) : Function0<Unit> {
    override fun invoke() {
        if (kind == 0) {
            sendExternal.invoke(PasswordAction.ChangeAlertVisibility)
        } else {
            sendExternal.invoke(TwoFASettingsAction.Toggle(false))
        }
    }
}
