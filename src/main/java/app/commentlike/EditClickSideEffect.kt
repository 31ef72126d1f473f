/*
 * Starts editing a comment by putting it into the state, then emits Submit. The two steps always
 * run in that order, with no failure handling.
 */
package app.commentlike

import app.modules.CommentAction
import app.modules.CommentsAction
import app.modules.CommentsState
import app.modules.EditClick
import app.mvi.EffectHandler
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class EditClickSideEffect(
    private val stateUpdater: ActionDispatcher<CommentsState, CommentsAction>,
    private val eventDispatcher: EffectHandler<CommentAction>,
) : SideEffect<EditClick> {

    override suspend fun handle(action: EditClick) {
        stateUpdater.dispatch(CommentsAction.StartEdit(action.comment))
        eventDispatcher.handleEffect(CommentAction.Submit)
    }
}
