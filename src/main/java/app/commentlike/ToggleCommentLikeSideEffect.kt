/*
 * Handles a like toggle on a comment or a reply. It reads the current like from the comments state
 * and records a like or unlike tracking event. It then flips the like in state at once and calls
 * the use case. When the use case fails with one of the caught errors, the state is flipped back
 * and an error or close effect is sent.
 */
package app.commentlike

import app.modules.CommentAction
import app.modules.CommentsAction
import app.modules.CommentsState
import app.modules.LikeCommentTrack
import app.modules.ToggleCommentLike
import app.modules.TrackingContext
import app.modules.UnlikeCommentTrack
import app.repository.api.TimedEventSink
import comments2.CommentState
import comments3.ToggleCommentLikeUseCase
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.ModerationException

/**
 * State is read from stateObservable and is changed only through actions dispatched to
 * stateUpdater.
 */
class ToggleCommentLikeSideEffect(
    private val eventDispatcher: EffectHandler<CommentAction>,
    private val toggleCommentLikeUseCase: ToggleCommentLikeUseCase,
    private val commentTrack: TrackingContext,
    private val stateUpdater: ActionDispatcher<CommentsState, CommentsAction>,
    private val stateObservable: StateHolder<CommentsState>,
    private val vibrationRepository: TimedEventSink
) : SideEffect<ToggleCommentLike> {

    override suspend fun handle(action: ToggleCommentLike) {
        val commentId = action.commentId
        val parentId = action.parentCommentId
        val state = stateObservable.getState()
        // A non-null, non-blank parentId means the target is a reply, found inside its parent's
        // replies; null or blank means a top-level comment. Both lookups use first, which throws
        // when no item matches. For a reply, the parent's commentState must also be
        // CommentState.Parent or the cast throws.
        val isLiked = if (parentId != null && parentId.isNotBlank()) {
            val parentComment =
                state.commentsPagingState.items.first { it.id == parentId }.commentState as CommentState.Parent
            parentComment.replies.first { it.id == commentId }.userLike
        } else {
            state.commentsPagingState.items.first { it.id == commentId }.userLike
        }
        // Tracking uses the like state from before the toggle and runs before the request, so the
        // event is recorded even if the request then fails.
        if (isLiked) {
            commentTrack.track.track(
                UnlikeCommentTrack(
                    commentTrack,
                    state.viewSource,
                    state.videoId,
                    state.authorId,
                    state.recommendationId
                )
            )
        } else {
            commentTrack.track.track(
                LikeCommentTrack(
                    commentTrack,
                    state.viewSource,
                    state.videoId,
                    state.authorId,
                    state.recommendationId
                )
            )
            // Only a new like sends the default vibration event; unliking sends none.
            TimedEventSink.Defaults.sendDefault(vibrationRepository)
        }

        try {
            // The like is toggled in state before the request so the UI shows it at once. For
            // example, an unliked comment shows as liked while the use case runs with true.
            stateUpdater.dispatch(
                CommentsAction.ToggleLikeState(
                    commentId = commentId,
                    parentId = parentId
                )
            )

            // The use case takes the state to reach: an unliked comment is liked.
            toggleCommentLikeUseCase(!isLiked, commentId)
        } catch (e: CommonException) {
            // A second ToggleLikeState flips the like back, so the shown state returns to isLiked;
            // each catch below does the same.
            stateUpdater.dispatch(
                CommentsAction.ToggleLikeState(
                    commentId = commentId,
                    parentId = parentId
                )
            )
            eventDispatcher.handleEffect(
                CommentAction.LikeCommonError(
                    exception = e,
                    commentId = commentId,
                    parentId = parentId
                )
            )
        } catch (e: ModerationException.ActionBlocked) {
            stateUpdater.dispatch(
                CommentsAction.ToggleLikeState(
                    commentId = commentId,
                    parentId = parentId
                )
            )
            // The moderation error itself is not passed on; a generic SomethingWentWrongException
            // is reported in its place.
            eventDispatcher.handleEffect(
                CommentAction.LikeCommonError(
                    exception = CommonException.SomethingWentWrongException(),
                    commentId = commentId,
                    parentId = parentId
                )
            )
        } catch (e: ModerationException.VideoBlocked) {
            stateUpdater.dispatch(
                CommentsAction.ToggleLikeState(
                    commentId = commentId,
                    parentId = parentId
                )
            )
            // A blocked video closes the comments instead of showing an error.
            eventDispatcher.handleEffect(
                CommentAction.Close
            )
        }
    }
}
