package app.di4

import app.mvi.StateHolder
import auth.email.codeconfirm.AuthEmailCodeConfirmAction
import auth.email.codeconfirm.AuthEmailCodeConfirmState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import udf.composite.ActionDispatcher

/** Koin definition bodies, selected by [kind]. */
class DefinitionProducer(private val kind: Int) : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder): Any = when (kind) {
        // The e-mail code confirmation screen's dispatcher: applies its actions to the scope's
        // state through the scope's reducer function.
        9 -> ActionDispatcher<AuthEmailCodeConfirmState, AuthEmailCodeConfirmAction>(
            scope.get<StateHolder<AuthEmailCodeConfirmState>>(),
            scope.get<Function2<AuthEmailCodeConfirmState, AuthEmailCodeConfirmAction, AuthEmailCodeConfirmState>>(),
        )
        else -> throw IllegalArgumentException("kind $kind")
    }
}
