package featuredi

import app.profile.AvatarClickSideEffect
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definitions; [id] picks the one to build and T is the type the module registers it under.
 * 8: the edit-profile save-click side effect, with the scope's effect channel and screen track
 * (app.myprofile.LambdaDispatcher, id 1).
 */
class EffectDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        8 -> AvatarClickSideEffect(scope.get(), scope.get())
        else -> throw IllegalArgumentException("No definition with id $id")
    } as T
}
