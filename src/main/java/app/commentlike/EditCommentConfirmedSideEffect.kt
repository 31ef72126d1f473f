/*
 * Saves an edited comment, taking the comment being edited from the current sending mode. If the
 * text is unchanged, it finishes at once with the old comment. Otherwise it calls the edit use
 * case and puts the returned comment into state. Success dismisses and refreshes, while a
 * CommonException records the text as a send error and emits an edit error effect.
 */
package app.commentlike

import app.modules.CommentAction
import app.modules.CommentsAction
import app.modules.CommentsState
import app.modules.EditCommentConfirmed
import comments2.CommentTarget as CommentSendingMode
import comments2.CommentState
import comments2.CommentUiEntity
import comments3.EditCommentUseCase
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException

class EditCommentConfirmedSideEffect(
    private val stateUpdater: ActionDispatcher<CommentsState, CommentsAction>,
    private val stateObservable: StateHolder<CommentsState>,
    private val editCommentUseCase: EditCommentUseCase,
    private val eventDispatcher: EffectHandler<CommentAction>,
) : SideEffect<EditCommentConfirmed> {

    override suspend fun handle(action: EditCommentConfirmed) {
        try {
            // Blank text, such as an empty string or spaces only, returns before any state change.
            if (action.commentText.isBlank()) return
            stateUpdater.dispatch(CommentsAction.Retry)
            val currentState = stateObservable.getState()
            // The sending mode must be Edit. Any other mode throws ClassCastException, which the
            // CommonException handler does not catch.
            val comment = (currentState.commentSendingMode as CommentSendingMode.Edit).comment

            // Unchanged text skips the use case. For example, editing "hi" to "hi" finishes with
            // the old comment and refreshes, but emits no Dismiss.
            if (action.commentText == comment.text) {
                stateUpdater.dispatch(CommentsAction.EditCommentFinished(comment))
                stateUpdater.dispatch(CommentsAction.Refresh)
                return
            }

            // Only a Child comment has a parent id; a top-level comment sends null.
            val parentCommentId = (comment.commentState as? CommentState.Child)?.parentId

            val newComment = editCommentUseCase(
                EditCommentUseCase.Arguments(
                    commentId = comment.id,
                    mediaAuthorId = stateObservable.getState().authorId,
                    commentText = action.commentText,
                    parentCommentId = parentCommentId,
                )
            )!!
                .let(::CommentUiEntity)

            stateUpdater.dispatch(CommentsAction.EditCommentFinished(newComment))

            eventDispatcher.handleEffect(CommentAction.Dismiss)
            stateUpdater.dispatch(CommentsAction.Refresh)

        } catch (e: CommonException) {
            stateUpdater.dispatch(CommentsAction.SendCommentError(action.commentText))
            eventDispatcher.handleEffect(CommentAction.EditCommentError(e, action.commentText))
        }
    }
}
