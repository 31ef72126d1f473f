package featuredi

import app.profile.OpenScreenSideEffect
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definitions; [id] picks the one to build and T is the type the module registers it under.
 * 8: the edit-profile side effect that opens the picker sheet, with the scope's effect channel and
 * screen track (app.myprofile.LambdaDispatcher, id 1).
 */
class RouterDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        8 -> OpenScreenSideEffect(scope.get(), scope.get())
        else -> throw IllegalArgumentException("No definition with id $id")
    } as T
}
