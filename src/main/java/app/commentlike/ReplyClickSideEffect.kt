/*
 * Starts a reply to a comment. A Parent comment is first scrolled to by its index in the paged
 * items. Then a Submit effect is emitted and the comment is stored as the reply target.
 */
package app.commentlike

import app.modules.CommentAction
import app.modules.CommentsAction
import app.modules.CommentsState
import app.modules.ReplyClick
import comments2.CommentState
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.ActionDispatcher
import udf.composite.SideEffect

class ReplyClickSideEffect(
    private val stateUpdater: ActionDispatcher<CommentsState, CommentsAction>,
    private val eventDispatcher: EffectHandler<CommentAction>,
    private val stateObservable: StateHolder<CommentsState>
) : SideEffect<ReplyClick> {

    override suspend fun handle(action: ReplyClick) {
        if(action.comment.commentState is CommentState.Parent) {
            val index = stateObservable.state.commentsPagingState.items.indexOfFirst {
                it.id == action.comment.id
            }
            // indexOfFirst gives -1 when the comment is not in the loaded items, and that value is
            // passed on unchanged.
            eventDispatcher.handleEffect(CommentAction.ScrollToComment(index))
        }
        eventDispatcher.handleEffect(CommentAction.Submit)
        stateUpdater.dispatch(CommentsAction.UpdateReplying(action.comment))
    }
}
