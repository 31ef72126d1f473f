/*
 * Holds the comments screen's state and rebuilds its paged comment list immutably, replacing one
 * entry through a caller-supplied update function. Both helpers return a new CommentsState via
 * copy and keep item order. updateComment looks only at top-level items. updateReply can also
 * reach into a parent's nested replies.
 */
package app.modules

import app.paging.PagingState
import app.repository.api.RepositoryList
import app.session.Result
import comments.Author
import comments2.CommentState
import comments2.CommentTarget
import comments2.CommentUiEntity
import comments2.InputState
import eventing.UiState
import us.calrivo.user.video.domain.analytics.ViewSourceEntity

/**
 * The paging state holds the top-level comments, with replies nested inside each parent's
 * CommentState.Parent. inputCommentState wraps the input state in a Result.
 */
data class CommentsState(
    val videoId: String,
    val authorId: String,
    val recommendationId: String,
    val viewSource: ViewSourceEntity,
    val commentsPagingState: PagingState<String, CommentUiEntity>,
    val inputCommentState: Result<InputState>,
    val isCommentInputVisible: Boolean,
    val commentsCount: Int,
    val suggestions: List<Author>,
    val commentSendingMode: CommentTarget,
    val screenName: String,
) : UiState {
    /**
     * Walks the top-level items in order and passes only the item whose id equals commentId
     * through update. No item is changed if nothing matches, and nested replies are never
     * searched.
     */
    internal fun updateComment(
        update: (CommentUiEntity) -> CommentUiEntity,
        commentId: String,
    ): CommentsState {
        val comments = commentsPagingState.items
        return copy(
            commentsPagingState = commentsPagingState.copy(
                items = RepositoryList<CommentUiEntity>(comments.size, comments).apply {
                    comments.forEach { item: CommentUiEntity ->
                        add(if (commentId == item.id) update(item) else item)
                    }
                },
            ),
        )
    }

    /**
     * Each top-level entry is checked against parentId before commentId. With parentId "p1" and
     * commentId "r2", entry p1 gets its replies rebuilt with r2 updated, and every other entry is
     * kept as is.
     */
    internal fun updateReply(
        commentId: String,
        parentId: String?,
        update: (CommentUiEntity) -> CommentUiEntity,
    ): CommentsState {
        val comments = commentsPagingState.items
        return copy(
            commentsPagingState = commentsPagingState.copy(
                items = RepositoryList<CommentUiEntity>(comments.size, comments).apply {
                    comments.forEach { commentUiEntity: CommentUiEntity ->
                        when {
                            // A null parentId cannot equal a non-null id, so the update then falls
                            // through to matching commentId among the top-level items.
                            parentId == commentUiEntity.id -> {
                                // The cast throws ClassCastException if the matched parent's state
                                // is not CommentState.Parent.
                                val parentState = commentUiEntity.commentState as CommentState.Parent
                                val replies = parentState.replies
                                add(
                                    commentUiEntity.copy(
                                        commentState = parentState.copy(
                                            replies = RepositoryList<CommentUiEntity>(replies.size, replies).apply {
                                                // Only the reply whose id equals commentId is
                                                // updated, and the other replies keep their order.
                                                replies.forEach { nestedItem: CommentUiEntity ->
                                                    add(
                                                        if (commentId == nestedItem.id) update(
                                                            nestedItem,
                                                        ) else nestedItem,
                                                    )
                                                }
                                            },
                                            repliesHidden = false,
                                        ),
                                    ),
                                )
                            }
                            // Handles a top-level comment, or a reply whose parent id did not
                            // match any entry.
                            commentId == commentUiEntity.id -> {
                                add(
                                    update(commentUiEntity),
                                )
                            }
                            else -> {
                                add(
                                    commentUiEntity,
                                )
                            }
                        }
                    }
                },
            ),
        )
    }
}
