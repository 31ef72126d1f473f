/*
 * Forwards an Initialize event's video id, author id, comment count, recommendation id and view
 * source, unchanged and in that order, into a CommentsAction.Initialize dispatch that seeds the
 * comments state.
 */
package app.commentlike

import app.modules.CommentsAction
import app.modules.CommentsState
import app.modules.Initialize
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class ReplyFormSideEffect(
    private val stateUpdater: ActionDispatcher<CommentsState, CommentsAction>
) : SideEffect<Initialize> {
    override suspend fun handle(action: Initialize) {
        stateUpdater.dispatch(
            CommentsAction.Initialize(
                action.videoId,
                action.authorId,
                action.commentsCount,
                action.recommendationId,
                action.viewSource
            )
        )
    }
}
