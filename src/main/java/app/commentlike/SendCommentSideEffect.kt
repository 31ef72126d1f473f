/*
 * Creates a new comment or reply when send is clicked. It tracks the click, ignores blank text,
 * then calls the create use case, passing the parent id when replying. A top-level comment is put
 * at the head of the paged list and scrolled to, while other modes go into state through
 * ReplySent. Each caught failure first records the text as a send error, then emits an effect
 * chosen by the exception type.
 */
package app.commentlike

import app.modules.CommentAction
import app.modules.CommentsAction
import app.modules.CommentsState
import app.modules.SendCommentClick
import app.modules.SendCommentTrack
import app.modules.TrackingContext
import app.repository.api.RepositoryLists
import comments2.CommentTarget as CommentSendingMode
import comments2.CommentUiEntity
import comments3.CreateCommentUseCase
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.comments.domain.exception.CommentTooLongException
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.MediaForbiddenException
import us.calrivo.repository.exception.ModerationException

class SendCommentSideEffect(
    private val eventDispatcher: EffectHandler<CommentAction>,
    private val stateUpdater: ActionDispatcher<CommentsState, CommentsAction>,
    private val stateObservable: StateHolder<CommentsState>,
    private val commentTrack: TrackingContext,
    private val createCommentUseCase: CreateCommentUseCase,
) : SideEffect<SendCommentClick> {

    override suspend fun handle(action: SendCommentClick) {
        // One snapshot serves the whole handler, so currentState does not reflect the Retry
        // dispatched below.
        val currentState = stateObservable.getState()
        // Tracking runs before the blank check, so even a blank click is tracked.
        commentTrack.track.track(
            SendCommentTrack(
                commentTrack,
                currentState.viewSource,
                videoId = currentState.videoId,
                authorId = currentState.authorId,
                recommendationId = currentState.recommendationId,
            )
        )
        try {
            if (action.commentText.isBlank()) return
            stateUpdater.dispatch(CommentsAction.Retry)

            // Only Reply mode supplies a parent; in any other mode parentCommentId is null.
            val parentComment = when (val mode = currentState.commentSendingMode) {
                is CommentSendingMode.Reply -> mode.comment
                else -> null
            }

            val newComment = createCommentUseCase(
                CreateCommentUseCase.Arguments(
                    videoId = currentState.videoId,
                    mediaAuthorId = currentState.authorId,
                    commentText = action.commentText,
                    parentCommentId = parentComment?.id,
                )
            )!!
                .let(::CommentUiEntity)

            // For example, with items [a, b] in NoTarget mode the new list is [new, a, b], and
            // scrolling to index 0 shows the new comment. Every other mode, Reply included,
            // dispatches ReplySent.
            when (currentState.commentSendingMode) {
                is CommentSendingMode.NoTarget -> {
                    val newPagingList =
                        RepositoryLists.run { listOf(newComment) + currentState.commentsPagingState.items }

                    stateUpdater.dispatch(CommentsAction.SendCommentFinished(newPagingList))
                    eventDispatcher.handleEffect(CommentAction.ScrollToComment(0))
                }

                else -> {
                    stateUpdater.dispatch(
                        CommentsAction.ReplySent(newComment),
                    )
                }
            }

            // Dismiss and Refresh follow either branch.
            eventDispatcher.handleEffect(CommentAction.Dismiss)
            stateUpdater.dispatch(CommentsAction.Refresh)

        } catch (e: CommonException) {
            // Every catch branch dispatches SendCommentError with the text before its effect.
            // Exceptions of other types escape.
            stateUpdater.dispatch(CommentsAction.SendCommentError(action.commentText))
            eventDispatcher.handleEffect(CommentAction.CreateCommentCommonError(e, action.commentText))

        } catch (e: ModerationException) {
            stateUpdater.dispatch(CommentsAction.SendCommentError(action.commentText))

            // Because it is used as an expression, this when must cover every ModerationException
            // subtype: VideoBlocked closes and ActionBlocked cancels.
            val effect = when (e) {
                is ModerationException.VideoBlocked -> CommentAction.Close
                is ModerationException.OnModeration -> error("Not implemented")
                is ModerationException.ActionBlocked -> CommentAction.Cancel
            }

            eventDispatcher.handleEffect(effect)

        } catch (e: MediaForbiddenException) {
            stateUpdater.dispatch(CommentsAction.SendCommentError(action.commentText))
            eventDispatcher.handleEffect(CommentAction.Retry)

        } catch (e: CommentTooLongException) {
            stateUpdater.dispatch(CommentsAction.SendCommentError(action.commentText))
            eventDispatcher.handleEffect(CommentAction.SendCommentTooLongError)
        }
    }
}
