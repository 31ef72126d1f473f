/*
 * Sets up a FlowStore from a Koin scope, with the index choosing which side effects are attached.
 * Every branch first assigns the store's state and events from the scope's ObservableState and
 * EventChannel. It then adds that branch's side effects to the action queue. Index 0 adds profile
 * side effects, index 1 adds pin-code side effects, and any other index adds confirmation-code
 * side effects.
 */
package app.navigation3

import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import code.confirmation.sideeffect.InitializeScreenSideEffect
import code.confirmation.sideeffect.ResendVerificationCodeSideEffect
import code.confirmation.sideeffect.UpdateCodeSideEffect
import myprofile.sideeffect.InitializeSideEffect
import myprofile.sideeffect.ProfileTrackSideEffect
import myprofile.sideeffect.RefreshSideEffect
import myprofile.sideeffect.UserShareLinkHandler
import org.koin.core.scope.Scope
import pincode.sideeffect.PinCodeRepeatedSideEffect
import pincode.sideeffect.StateUpdateSideEffect

class StoreModuleInit(
    private val scope: Scope,
    private val index: Int
) : (FlowStore<Action, UiState2, UiEffect>) -> Unit {
    override fun invoke(store: FlowStore<Action, UiState2, UiEffect>) {
        when (index) {
            0 -> {
                // State and events are looked up by raw class, so whichever ObservableState and
                // EventChannel the scope provides is the one the store receives.
                store.state = scope.get(ObservableState::class)
                store.events = scope.get(EventChannel::class)
                // Adds initialize, refresh, profile tracking and share-link side effects to the
                // queue, in the order listed.
                store.actionQueue.addSideEffects(
                    scope.get<InitializeSideEffect>(),
                    scope.get<RefreshSideEffect>(),
                    scope.get<ProfileTrackSideEffect>(),
                    scope.get<UserShareLinkHandler>(),
                )
            }

            1 -> {
                store.state = scope.get(ObservableState::class)
                store.events = scope.get(EventChannel::class)
                // Adds the pin-code state update and repeated-pin side effects.
                store.actionQueue.addSideEffects(
                    scope.get<StateUpdateSideEffect>(),
                    scope.get<PinCodeRepeatedSideEffect>(),
                )
            }

            else -> {
                // This is reached by every index other than 0 or 1, including negative ones.
                store.state = scope.get(ObservableState::class)
                store.events = scope.get(EventChannel::class)
                store.actionQueue.addSideEffects(
                    scope.get<InitializeScreenSideEffect>(),
                    scope.get<ResendVerificationCodeSideEffect>(),
                    scope.get<UpdateCodeSideEffect>(),
                )
            }
        }
    }
}
