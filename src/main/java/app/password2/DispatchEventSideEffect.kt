/*
 * Turns a cancel click on the password screen into a NavigateBack effect for the effect handler;
 * no state action is dispatched.
 */
package app.password2

import app.mvi.Action
import app.mvi.EffectHandler
import twofa.password.PasswordSaveEffect
import twofa.password.PasswordTextAction
import udf.composite.SideEffect

class DispatchEventSideEffect(
    private val eventDispatcher: EffectHandler<PasswordSaveEffect>,
) : SideEffect<PasswordTextAction.CancelClicked> {

    override suspend fun handle(action: PasswordTextAction.CancelClicked) {
        action as PasswordTextAction.CancelClicked

        eventDispatcher.handleEffect(PasswordSaveEffect.NavigateBack)
    }
}
