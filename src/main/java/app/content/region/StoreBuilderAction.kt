package app.content.region

import app.events2.EventEffectHandler
import app.events2.StateUpdateHandler
import app.paymentmethod.sideeffect.AddPaymentMethodClickSideEffect
import app.paymentmethod.sideeffect.ConfirmDeletePaymentMethodSideEffect
import app.paymentmethod.sideeffect.LoadPaymentMethodSideEffect
import app.paymentmethod.sideeffect.SetPrimaryPaymentMethodSideEffect
import app.store.EventChannel
import app.store.ObservableState
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.store.FlowStore
import org.koin.core.scope.Scope
import sideeffects.InitializeSideEffect
import sideeffects.SearchSideEffect
import sideeffects.SetRegionSideEffect
import sideeffects.TrackSideEffect
import udf.composite.SideEffect

/**
 * Store setup for the content region dialog, resolved from a scoped definition.
 */
internal fun Scope.contentRegionStoreBuilder(): FlowStore<Action, UiState2, UiEffect>.() -> Unit = {
    state = get<ObservableState<UiState2>>()
    events = get<EventChannel<UiEffect>>()
    actionQueue.addSideEffects(
        *arrayOf<SideEffect<out Action>>(
            get<InitializeSideEffect>(),
            get<SetRegionSideEffect>(),
            get<SearchSideEffect>(),
            get<TrackSideEffect>()
        )
    )
}

/**
 * Store setup for the payment method screen, resolved from a factory definition.
 */
internal fun Scope.paymentMethodStoreBuilder(): FlowStore<Action, UiState2, UiEffect>.() -> Unit = {
    state = get<ObservableState<UiState2>>()
    events = get<EventChannel<UiEffect>>()
    actionQueue.addSideEffects(
        *arrayOf<SideEffect<out Action>>(
            get<AddPaymentMethodClickSideEffect>(),
            get<app.paymentmethod.sideeffect.InitializeSideEffect>(),
            get<ConfirmDeletePaymentMethodSideEffect>(),
            get<LoadPaymentMethodSideEffect>(),
            get<SetPrimaryPaymentMethodSideEffect>(),
            get<EventEffectHandler>(),
            get<StateUpdateHandler>()
        )
    )
}
