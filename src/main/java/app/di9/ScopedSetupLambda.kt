/*
 * Small function bodies that carry a captured receiver and one more value, with caseIndex choosing
 * which runs. Case 0 fills an other-user store from a Koin scope, case 1 marks a challenges paging
 * state as failed, and the else branch reports a feed position and then asks for playback.
 * AppModuleInitializer case 0 creates case 0 with its scope and the user id, then applies it to
 * the store being built.
 */
package app.di9

import app.feed.action.ScreenAction
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import app.store.EventChannel
import app.store.FlowStore
import app.store.ObservableState
import challenge.sideeffects.ChallengesPagingSideEffect
import challenges.ChallengesState
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import otheruser.sideeffects.BlockUserConfirmedSideEffect
import otheruser.sideeffects.LoadOtherUserSideEffect
import otheruser.sideeffects.OpenBlockDialogSideEffect
import otheruser.sideeffects.ShareUserSideEffect
import otheruser.sideeffects.ShowDialogSideEffect
import otheruser.sideeffects.SwitchFollowStateSideEffect
import otheruser.sideeffects.UnblockUserConfirmedSideEffect
import otheruser.sideeffects.ViewEventMapper

/**
 * Lambdas that capture a receiver and one more value; [caseIndex] selects the one that runs.
 */
class ScopedSetupLambda(
    @JvmField val receiver: Any?,
    @JvmField val caseIndex: Int,
    @JvmField val captured: Any?
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {

        return when (this.caseIndex) {
            0 -> {
                with((this.receiver as Scope)) {
                    with((p1 as FlowStore<Action, UiState2, UiEffect>)) {

                        val userId = this@ScopedSetupLambda.captured as String

                        // The user id is passed so that, on first creation in this scope, the
                        // scoped ObservableState can forward it to OtherUserState's first
                        // constructor argument. Later gets in the same scope reuse that instance.
                        state = get<ObservableState<UiState2>> { parametersOf(userId) }
                        events = get<EventChannel<UiEffect>>()

                        // Puts the seven scoped side effects and ViewEventMapper on the store's
                        // action queue, each resolved once per scope.
                        actionQueue.addSideEffects(
                            get<LoadOtherUserSideEffect>(),
                            get<SwitchFollowStateSideEffect>(),
                            get<OpenBlockDialogSideEffect>(),
                            get<BlockUserConfirmedSideEffect>(),
                            get<UnblockUserConfirmedSideEffect>(),
                            get<ShareUserSideEffect>(),
                            get<ShowDialogSideEffect>(),
                            get<ViewEventMapper>()
                        )

                        Unit
                    }
                }
            }

            // Copies p1, but takes the paging state from the side effect's current observable
            // state rather than from p1, and marks it with the captured Throwable.
            1 -> {
                ((p1 as ChallengesState).copy(pagingState = (this.receiver as ChallengesPagingSideEffect).stateObservable.getState()
                    .pagingState.withError((this.captured as Throwable))))
            }


            else -> {
                val position = p1 as Int
                val onFeedPositionChanged = this.receiver as (Int) -> Unit
                val sendExternal = this.captured as (ScreenAction) -> Unit
                // Reports the new position first and then sends ScreenAction.Play. The branch
                // returns what sendExternal returns, which is Unit.
                onFeedPositionChanged(position)
                sendExternal(ScreenAction.Play)
            }

        }

    }

}
