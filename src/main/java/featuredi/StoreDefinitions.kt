package featuredi

import app.email.EmailEffect
import app.email.EnterEmailState
import app.mvi.Action
import app.store.EventChannel
import app.store.JetpackStatefulStore
import app.store.ObservableState
import editprofile.EditProfileEffect
import email.add.sideeffect.EmailTrimSideEffect
import email.add.sideeffect.OnSendCodeButtonClickSideEffect
import udf.composite.SideEffects
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definitions; [id] picks the one to build and T is the type the module registers it under.
 * 7: the channel the edit-profile store sends its one-off effects through (app.myprofile.LambdaDispatcher, id 1);
 * 25: the add-email store over the scope's state and channel, with its two side effects (id 8).
 */
class StoreDefinitions<T>(private val id: Int) : (Scope, ParametersHolder) -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParametersHolder): T = when (id) {
        7 -> EventChannel<EditProfileEffect>()
        25 -> JetpackStatefulStore<Action, EnterEmailState, EmailEffect>(
            scope.get<ObservableState<EnterEmailState>>(),
            scope.get<EventChannel<EmailEffect>>(),
            SideEffects.Builder<Action>().apply {
                addSideEffects(scope.get<EmailTrimSideEffect>(), scope.get<OnSendCodeButtonClickSideEffect>())
            }.registry,
        )
        else -> throw IllegalArgumentException("No definition with id $id")
    } as T
}
