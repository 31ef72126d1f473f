package screendi

import app.profile.DismissDialogSideEffect
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definitions; [id] picks the one to build and T is the type the module registers it under.
 * 6: the edit-profile side effect for the next button (app.myprofile.LambdaDispatcher, id 1).
 */
class NavigationDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        6 -> DismissDialogSideEffect(scope.get())
        else -> throw IllegalArgumentException("No definition with id $id")
    } as T
}
