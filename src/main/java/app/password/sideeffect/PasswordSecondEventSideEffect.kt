/*
 * Reacts to the InitializeScreen action by emitting the effect that shows the
 * don't-forget-password dialog, without reading the action.
 */
package app.password.sideeffect

import app.password3.PasswordAction
import app.password3.PasswordEffect
import app.mvi.EffectHandler
import udf.composite.SideEffect

internal class PasswordSecondEventSideEffect internal constructor(
    private val eventDispatcher: EffectHandler<PasswordEffect>
) : SideEffect<PasswordAction.InitializeScreen> {

    override suspend fun handle(action: PasswordAction.InitializeScreen) {
        eventDispatcher.handleEffect(PasswordEffect.ShowDontForgetPasswordDialog)
    }

}
