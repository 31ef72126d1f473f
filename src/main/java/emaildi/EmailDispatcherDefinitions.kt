package emaildi

import app.email.EmailAction
import app.email.EnterEmailState
import app.mvi.StateHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import udf.composite.ActionDispatcher

/**
 * Koin definitions; [id] picks the one to build and T is the type the module registers it under.
 * 0: the add-email state updater: the reducer registered as Function2 applied to the scope's state holder
 * (app.myprofile.LambdaDispatcher, id 8).
 */
class EmailDispatcherDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        0 -> ActionDispatcher<EnterEmailState, EmailAction>(
            scope.get<StateHolder<EnterEmailState>>(),
            scope.get<EnterEmailState.(EmailAction) -> EnterEmailState>(),
        )
        else -> throw IllegalArgumentException("No definition with id $id")
    } as T
}
