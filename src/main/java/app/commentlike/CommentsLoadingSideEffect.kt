/*
 * Handles a dismiss click in two steps: it first dispatches CancelReplying to the comments state,
 * then sends the Dismiss effect, so the reply state is cleared before the screen reacts.
 */
package app.commentlike

import app.modules.CommentAction
import app.modules.CommentsAction
import app.modules.CommentsState
import app.modules.DismissClick
import app.mvi.EffectHandler
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class CommentsLoadingSideEffect(
    private val stateUpdater: ActionDispatcher<CommentsState, CommentsAction>,
    private val eventDispatcher: EffectHandler<CommentAction>,
) : SideEffect<DismissClick> {
    override suspend fun handle(action: DismissClick) {
        stateUpdater.dispatch(CommentsAction.CancelReplying)
        eventDispatcher.handleEffect(CommentAction.Dismiss)
    }
}
