package featuredi

import editprofile.EditProfileReducer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definitions; [id] picks the one to build and T is the type the module registers it under.
 * 7: the edit-profile reducer, a single object (app.myprofile.LambdaDispatcher, id 1).
 */
class ReducerDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        7 -> EditProfileReducer
        else -> throw IllegalArgumentException("No definition with id $id")
    } as T
}
