/*
 * Koin scope extensions that return configuration blocks for FlowStore instances. Each block takes
 * the store's state holder and event channel from the scope, then adds side effects to the action
 * queue.
 */
package app.stores

import org.koin.core.scope.Scope
import app.password2.ChangePasswordHandler
import app.password2.DispatchEventSideEffect
import app.password2.NewPasswordTextChangedSideEffect
import app.password2.PasswordStateSideEffect
import app.password2.RepeatPasswordTextChangedSideEffect
import app.sideeffect.StateUpdateSideEffect
import app.sideeffect.SupportClickSideEffect
import app.sideeffect.TermsOfUseClickSideEffect
import app.store.EventChannel
import app.store.ObservableState
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.store.FlowStore

/**
 * The scope lookups happen when the returned block runs, not when passwordStoreBuilder is called.
 * The five password side effects are passed in this order.
 */
fun Scope.passwordStoreBuilder(): FlowStore<Action, UiState2, UiEffect>.() -> Unit = {
    state = get<ObservableState<UiState2>>()
    events = get<EventChannel<UiEffect>>()
    actionQueue.addSideEffects(
        get<RepeatPasswordTextChangedSideEffect>(),
        get<NewPasswordTextChangedSideEffect>(),
        get<PasswordStateSideEffect>(),
        get<ChangePasswordHandler>(),
        get<DispatchEventSideEffect>()
    )
}

/**
 * This has the same shape as the password store, with three prelogin side effects.
 */
fun Scope.preloginStoreBuilder(): FlowStore<Action, UiState2, UiEffect>.() -> Unit = {
    state = get<ObservableState<UiState2>>()
    events = get<EventChannel<UiEffect>>()
    actionQueue.addSideEffects(
        get<TermsOfUseClickSideEffect>(),
        get<SupportClickSideEffect>(),
        get<StateUpdateSideEffect>()
    )
}
