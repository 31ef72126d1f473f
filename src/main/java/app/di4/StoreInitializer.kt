/*
 * Sets up a FlowStore for one of two feature screens. It first gives the store its state and event
 * channel from the Koin scope, then attaches a fixed set of side effects chosen by variant.
 * Variant 0 attaches fifteen comment side effects, and every other value attaches the three
 * precache page side effects.
 */
package app.di4

import app.commentlike.CommentsLoadingSideEffect
import app.commentlike.CommentsPagingSideEffect
import app.commentlike.MentionInsertSideEffect as CommentsRefreshSideEffect
import app.commentlike.CommentsUpdatedSideEffect
import app.commentlike.DeleteClickSideEffect
import app.commentlike.EditClickSideEffect
import app.commentlike.EditCommentConfirmedSideEffect
import app.commentlike.InputCommentChangedSideEffect
import app.commentlike.LoadRepliesSideEffect
import app.commentlike.OpenUserSideEffect
import app.commentlike.ReplyClickSideEffect
import app.commentlike.ReplyFormSideEffect
import app.commentlike.ReportClickSideEffect
import app.commentlike.SendCommentSideEffect
import app.commentlike.ToggleCommentLikeSideEffect
import org.koin.core.scope.Scope
import precache.InitializeSideEffect
import precache.PageFailedSideEffect
import precache.PageLoadedSideEffect
import app.store.EventChannel
import app.store.FlowStore
import app.mvi.Action
import app.mvi.UiEffect
import app.mvi.UiState2
import udf.composite.SideEffect
import app.store.ObservableState

/**
 * Implements a function type over the store, so an instance can be passed wherever a setup block
 * for FlowStore<Action, UiState2, UiEffect> is expected.
 */
class StoreInitializer(
    val scope: Scope,
    val variant: Int,
) : (FlowStore<Action, UiState2, UiEffect>) -> Unit {

    /**
     * State and events are assigned before any side effect is added, so the store already holds
     * both when its action queue receives the side effects.
     */
    override fun invoke(store: FlowStore<Action, UiState2, UiEffect>) {
        // The KClass overload of get resolves by class alone, so whichever ObservableState the
        // scope binds becomes the store's state.
        store.state = scope.get(ObservableState::class)
        store.events = scope.get(EventChannel::class)
        // Variant 0 wires the comments side effects, any other the scans side effects.
        val processors = when (variant) {
            // The array is typed SideEffect<out Action> so that side effects for different Action
            // subtypes fit in one array.
            0 -> arrayOf<SideEffect<out Action>>(
                scope.get<ReplyFormSideEffect>(),
                scope.get<CommentsPagingSideEffect>(),
                scope.get<InputCommentChangedSideEffect>(),
                scope.get<LoadRepliesSideEffect>(),
                scope.get<OpenUserSideEffect>(),
                scope.get<ReplyClickSideEffect>(),
                scope.get<ReportClickSideEffect>(),
                scope.get<ToggleCommentLikeSideEffect>(),
                scope.get<SendCommentSideEffect>(),
                scope.get<CommentsLoadingSideEffect>(),
                scope.get<CommentsRefreshSideEffect>(),
                scope.get<CommentsUpdatedSideEffect>(),
                scope.get<DeleteClickSideEffect>(),
                scope.get<EditClickSideEffect>(),
                scope.get<EditCommentConfirmedSideEffect>(),
            )

            else -> arrayOf<SideEffect<out Action>>(
                scope.get<InitializeSideEffect>(),
                scope.get<PageLoadedSideEffect>(),
                scope.get<PageFailedSideEffect>(),
            )
        }
        // The spread operator passes the elements as varargs in array order, so the side effects
        // are registered in the order listed above.
        store.actionQueue.addSideEffects(*processors)
    }
}
