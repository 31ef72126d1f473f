package app.di16

import app.deeplink.StateObservableUpdateSideEffect
import delete.account.sideeffect.DeleteAccountCancelSideEffect
import app.mvi.EffectHandler
import eventing.StateHolder

/**
 * Type 0 needs a state holder, while every other code needs only an effect handler.
 */
class ScopedSingleFactoryFunctions(val type: Int) : Function2<ye.a_2, ve.a_2, Any> {
    override fun invoke(scoped: ye.a_2, param: ve.a_2): Any {
        return when (type) {
            0 -> StateObservableUpdateSideEffect(scoped.b(StateHolder::class, null, null))
            else -> DeleteAccountCancelSideEffect(scoped.b(EffectHandler::class, null, null))
        }
    }
}
