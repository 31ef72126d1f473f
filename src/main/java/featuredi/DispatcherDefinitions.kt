package featuredi

import app.mvi.StateHolder
import editprofile.EditProfileAction
import editprofile.EditProfileState
import udf.composite.ActionDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definitions; [id] picks the one to build and T is the type the module registers it under.
 * 7: the edit-profile state updater: the reducer registered as Function2 applied to the scope's state holder
 * (app.myprofile.LambdaDispatcher, id 1).
 */
class DispatcherDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        7 -> ActionDispatcher<EditProfileState, EditProfileAction>(
            scope.get<StateHolder<EditProfileState>>(),
            scope.get<EditProfileState.(EditProfileAction) -> EditProfileState>(),
        )
        else -> throw IllegalArgumentException("No definition with id $id")
    } as T
}
