package featuredi

import app.profile.SubmitProfileHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definitions; [id] picks the one to build and T is the type the module registers it under.
 * 9: the edit-profile submit handler, which saves the form (app.myprofile.LambdaDispatcher, id 1).
 */
class HandlerDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        9 -> SubmitProfileHandler(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("No definition with id $id")
    } as T
}
