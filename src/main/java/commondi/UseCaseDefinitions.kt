package commondi

import email.add.sideeffect.EmailTrimSideEffect
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definitions; [id] picks the one to build and T is the type the module registers it under.
 * 29: the add-email side effect that trims the typed address (app.myprofile.LambdaDispatcher, id 8).
 */
class UseCaseDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        29 -> EmailTrimSideEffect(scope.get())
        else -> throw IllegalArgumentException("No definition with id $id")
    } as T
}
