/*
 * Removes a comment optimistically. The state drops the comment first, then the repository deletes
 * it. A CommonException from either step restores the comment and reports the error as an effect.
 */
package app.commentlike

import app.modules.CommentAction
import app.modules.CommentsAction
import app.modules.CommentsState
import app.modules.DeleteClick
import comments3.CommentRepository
import app.mvi.EffectHandler
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException

class DeleteClickSideEffect(
    private val commentRepository: CommentRepository,
    private val stateUpdater: ActionDispatcher<CommentsState, CommentsAction>,
    private val eventDispatcher: EffectHandler<CommentAction>,
) : SideEffect<DeleteClick> {

    override suspend fun handle(action: DeleteClick) {
        try {
            // This is dispatched before the repository call. CancelDelete below passes the same
            // two ids to undo it.
            stateUpdater.dispatch(
                CommentsAction.DeleteComment(
                    action.commentId,
                    action.parentCommentId
                )
            )
            // Any exception other than CommonException escapes, and the state is not restored.
            commentRepository.deleteComment(commentId = action.commentId)

        } catch (e: CommonException) {
            stateUpdater.dispatch(
                CommentsAction.CancelDelete(
                    action.commentId,
                    action.parentCommentId
                )
            )
            eventDispatcher.handleEffect(CommentAction.ShowCommonError(e))
        }
    }
}
