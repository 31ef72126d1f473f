/*
 * Defines the sealed set of actions for the comments screen, each variant carrying just the data
 * for one change. The changes cover loading, paging, sending, replies, likes, deletion, input,
 * mention suggestions and editing.
 */
package app.modules

import app.paging.PagingState
import app.repository.api.RepositoryList
import comments.Author
import comments2.CommentUiEntity
import comments2.InputState
import app.mvi.ViewState
import us.calrivo.user.video.domain.analytics.ViewSourceEntity

sealed interface CommentsAction : ViewState {
    /**
     * Carries the video and author ids, the starting comment count, an optional recommendation id
     * and the view source used to set up the screen.
     */
    data class Initialize(
        val videoId: String,
        val authorId: String,
        val commentsCount: Int,
        val recommendationId: String?,
        val viewSource: ViewSourceEntity,
    ) : CommentsAction

    object Refresh : CommentsAction

    /**
     * Carries a new paging snapshot of top-level comments keyed by String.
     */
    data class Paging(
        val pagingState: PagingState<String, CommentUiEntity>,
    ) : CommentsAction

    data class SendCommentFinished(
        val updatedCommentList: RepositoryList<CommentUiEntity>,
    ) : CommentsAction

    data class SendCommentError(
        val comment: String,
    ) : CommentsAction

    /**
     * Carries a loaded page of replies plus the id of the comment they belong under.
     */
    data class AddReplies(
        val replies: RepositoryList<CommentUiEntity>,
        val parentId: String,
    ) : CommentsAction

    /**
     * A null parentId marks a top-level comment, while a non-null one names the parent of a reply.
     */
    data class ToggleLikeState(
        val commentId: String,
        val parentId: String?,
    ) : CommentsAction

    /**
     * Uses the same id pairing as ToggleLikeState, and CancelDelete below mirrors it.
     */
    data class DeleteComment(
        val commentId: String,
        val parentId: String?,
    ) : CommentsAction

    data class CancelDelete(
        val commentId: String,
        val parentId: String?,
    ) : CommentsAction

    object Retry : CommentsAction

    /**
     * Carries the latest input state of the comment field.
     */
    data class InputCommentStateChanged(
        val inputState: InputState,
    ) : CommentsAction

    data class UpdateSuggestions(
        val suggestions: List<Author>,
    ) : CommentsAction

    data class UpdateReplying(
        val repliedItem: CommentUiEntity,
    ) : CommentsAction

    object CancelReplying : CommentsAction

    data class ShowReplies(
        val commentId: String,
    ) : CommentsAction

    data class HideReplies(
        val commentId: String,
    ) : CommentsAction

    data class StartEdit(
        val comment: CommentUiEntity,
    ) : CommentsAction

    data class EditCommentFinished(
        val comment: CommentUiEntity,
    ) : CommentsAction

    data class ReplySent(
        val reply: CommentUiEntity,
    ) : CommentsAction
}
