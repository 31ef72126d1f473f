/*
 * Turns each ChangeStrengthenPasswordDialogVisibility action into the matching one-off effect for
 * the effect handler, without changing state or reading the action.
 */
package app.password.sideeffect

import app.password3.PasswordAction
import app.password3.PasswordEffect
import app.mvi.EffectHandler
import udf.composite.SideEffect

internal class PasswordFirstEventSideEffect internal constructor(
    private val eventDispatcher: EffectHandler<PasswordEffect>
) : SideEffect<PasswordAction.ChangeStrengthenPasswordDialogVisibility> {

    override suspend fun handle(action: PasswordAction.ChangeStrengthenPasswordDialogVisibility) {
        eventDispatcher.handleEffect(PasswordEffect.ChangeStrengthenPasswordDialogVisibility)
    }

}
