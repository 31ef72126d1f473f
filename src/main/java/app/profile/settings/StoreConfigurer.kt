/*
 * Configures a FlowStore from a Koin scope. It sets the observable state, then the event channel,
 * then registers side-effect handlers on the action queue. kind selects the handler set: 0 for
 * profile settings, 1 for the agreement flow, and any other value for a generic state-update and
 * event-dispatch pair. Each dependency is resolved with no qualifier and no parameters, so Koin's
 * get throws if the scope has no definition for it. The store is cast without a check, so a
 * non-FlowStore argument fails with ClassCastException.
 */
package app.profile.settings

import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.store.FlowStore
import app.profile.sideeffect.ErrorSideEffectHandler
import app.profile.sideeffect.ExitSideEffectHandler
import app.profile.sideeffect.LogOutClickSideEffect
import app.profile.sideeffect.NavigationSideEffectHandler
import app.profile.sideeffect.OpenLogoutDialogSideEffect
import app.profile.sideeffect.ProfileSettingsNavSideEffect
import app.profile.sideeffect.ScreenSideEffectHandler
import app.profile.sideeffect.SettingsSideEffectHandler
import app.profile.sideeffect.TrackProfileEventSideEffect
import app.profile.sideeffect.DispatchEventSideEffect
import app.store.EventChannel
import app.store.ObservableState
import auth.agreement.sideeffect.InitializeSideEffect
import auth.agreement.sideeffect.DispatchEventSideEffect as AgreementDispatchEventSideEffect
import app.state2.StateUpdateHandler
import app.state2.EventDispatchHandler
import org.koin.core.scope.Scope

/**
 * The same class serves several stores, and kind picks which one is being wired.
 */
class StoreConfigurer(val scope: Scope, val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(store: Any?) {
        when (kind) {
            // Profile settings store: it uses ten handlers that cover navigation, logout, errors,
            // screen and settings events, exit, tracking and event dispatch.
            0 -> {
                (store as FlowStore<Action, UiState2, UiEffect>).state = scope.get(ObservableState::class, null, null)
                store.events = scope.get(EventChannel::class, null, null)
                // The handlers are passed in this order, and all of them come from the same scope
                // as the state and channel.
                store.actionQueue.addSideEffects(
                    scope.get(ProfileSettingsNavSideEffect::class, null, null),
                    scope.get(LogOutClickSideEffect::class, null, null),
                    scope.get(OpenLogoutDialogSideEffect::class, null, null),
                    scope.get(NavigationSideEffectHandler::class, null, null),
                    scope.get(ErrorSideEffectHandler::class, null, null),
                    scope.get(ScreenSideEffectHandler::class, null, null),
                    scope.get(SettingsSideEffectHandler::class, null, null),
                    scope.get(ExitSideEffectHandler::class, null, null),
                    scope.get(TrackProfileEventSideEffect::class, null, null),
                    scope.get(DispatchEventSideEffect::class, null, null)
                )
            }
            // Agreement store: it uses the agreement InitializeSideEffect and that package's
            // DispatchEventSideEffect, which is imported under an alias to keep it apart from the
            // profile class of the same name.
            1 -> {
                (store as FlowStore<Action, UiState2, UiEffect>).state = scope.get(ObservableState::class, null, null)
                store.events = scope.get(EventChannel::class, null, null)
                store.actionQueue.addSideEffects(
                    scope.get(InitializeSideEffect::class, null, null),
                    scope.get(AgreementDispatchEventSideEffect::class, null, null)
                )
            }
            else -> {
                (store as FlowStore<Action, UiState2, UiEffect>).state = scope.get(ObservableState::class, null, null)
                // Any kind other than 0 or 1 reaches this branch, so unknown kinds still get a
                // store.
                store.events = scope.get(EventChannel::class, null, null)
                // Only state updates and event dispatch are handled here.
                store.actionQueue.addSideEffects(
                    scope.get(StateUpdateHandler::class, null, null),
                    scope.get(EventDispatchHandler::class, null, null)
                )
            }
        }
    }
}
