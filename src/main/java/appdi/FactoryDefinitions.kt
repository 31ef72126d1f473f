package appdi

import app.email.EmailReducer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definitions; [id] picks the one to build and T is the type the module registers it under.
 * 27: the add-email reducer with the scope's email validator (app.myprofile.LambdaDispatcher, id 8).
 */
class FactoryDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        27 -> EmailReducer(scope.get())
        else -> throw IllegalArgumentException("No definition with id $id")
    } as T
}
