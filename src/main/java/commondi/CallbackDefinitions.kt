package commondi

import editprofile.EditProfileReducer
import email.add.sideeffect.OnSendCodeButtonClickSideEffect
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definitions; [id] picks the one to build and T is the type the module registers it under.
 * 9: the edit-profile reducer as the Function2 the state updater applies (app.myprofile.LambdaDispatcher, id 1);
 * 29: the add-email side effect of the send-code button (id 8).
 */
class CallbackDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        9 -> scope.get<EditProfileReducer>()
        29 -> OnSendCodeButtonClickSideEffect(scope.get(), scope.get(), scope.get(), scope.get())
        else -> throw IllegalArgumentException("No definition with id $id")
    } as T
}
