/*
 * Turns a HideReplies event into the matching CommentsAction.HideReplies dispatch, so the state
 * store collapses the replies under that comment id.
 */
package app.commentlike

import app.modules.CommentsAction
import app.modules.CommentsState
import app.modules.HideReplies
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class CommentsUpdatedSideEffect(
    private val stateUpdater: ActionDispatcher<CommentsState, CommentsAction>
) : SideEffect<HideReplies> {

    override suspend fun handle(action: HideReplies) {
        stateUpdater.dispatch(CommentsAction.HideReplies(action.commentId))
    }
}
