/*
 * Reduces the comment screen's state: each CommentsAction, paired with the current CommentsState,
 * yields a new CommentsState built through data-class copy calls. Branches either reshape the
 * comment tree through updateComment or updateReply with a per-comment lambda, or adjust the text
 * input, the sending mode (NoTarget, Edit or Reply), paging, counters and suggestions. Some
 * branches rely on earlier actions: ReplySent needs a prior UpdateReplying to have set Reply mode,
 * and the reply-visibility branches need their target comment to be a Parent.
 */
package app.modules

import app.paging.PagingState
import app.session.Result
import comments2.CommentTarget as CommentSendingMode
import comments2.CommentState as CommentUiState
import app.repository.api.RepositoryList
import comments2.CommentUiEntity
import app.repository.api.RepositoryLists.plus
import comments2.InputState

/**
 * Because it implements a function type, an instance can be passed anywhere a (state, action) ->
 * state reducer is expected and called as reducer(state, action).
 */
class CommentReducer: (CommentsState, CommentsAction) -> CommentsState {

    override fun invoke(currentState: CommentsState, newAction: CommentsAction): CommentsState {

        // The when is used as an expression, so every branch must produce a CommentsState.
        return when (newAction) {
            is CommentsAction.AddReplies -> {
                // New replies are appended after the already loaded ones through the imported
                // plus, and the list is unhidden; the cast throws if the comment with parentId is
                // not a Parent.
                currentState.updateComment(
                    { comment -> comment.copy(commentState = (comment.commentState as CommentUiState.Parent).let { it.copy(replies = it.replies + newAction.replies, repliesHidden = false) }) },
                    newAction.parentId
                )
            }
            is CommentsAction.HideReplies -> {
                // Only the flag flips, so the loaded replies stay in state and ShowReplies can
                // flip it back.
                currentState.updateComment(

                    { comment -> comment.copy(commentState = (comment.commentState as CommentUiState.Parent).copy(repliesHidden = true)) },
                    newAction.commentId
                )
            }
            // Resets the input to a default InputState, which also drops any "@name " prefix that
            // UpdateReplying inserted.
            CommentsAction.CancelReplying -> {
                currentState.copy(
                    inputCommentState = Result.Success(InputState()),
                    commentSendingMode = CommentSendingMode.NoTarget
                )

            }

            is CommentsAction.EditCommentFinished -> {
                // The safe cast gives a null parentId when the edited comment is not a Child, so
                // top-level comments are addressed by id alone; finishing also clears suggestions
                // and leaves Edit mode.
                currentState.updateReply(
                    newAction.comment.id,
                    parentId = (newAction.comment.commentState as? CommentUiState.Child)?.parentId,
                    update = { comment ->
                        comment.copy(
                            isEdited = true,
                            text = newAction.comment.text,
                            originalText = newAction.comment.originalText
                        )
                    }
                ).copy(suggestions = emptyList(), commentSendingMode = CommentSendingMode.NoTarget)

            }
            is CommentsAction.StartEdit -> {
                // The input is seeded with originalText, and Edit mode keeps the comment being
                // edited as the sending target.
                val target = CommentSendingMode.Edit(newAction.comment)
                currentState.copy(
                    inputCommentState = Result.Success(InputState(newAction.comment.originalText, newAction.comment.text.length)),
                    commentSendingMode = target
                )
            }
            is CommentsAction.SendCommentError -> {
                // The failed text is put back into the input and the input is shown, so the user
                // can resend without retyping.
                currentState.copy(
                    inputCommentState = Result.Success(InputState(newAction.comment, newAction.comment.length)),
                    isCommentInputVisible = true
                )
            }

            // Marks the input as Loading while keeping it visible.
            CommentsAction.Retry -> {
                currentState.copy(
                    inputCommentState = Result.Loading,
                    isCommentInputVisible = true
                )
            }
            is CommentsAction.ShowReplies -> {
                currentState.updateComment(
                    update = { comment ->
                        comment.copy(commentState = (comment.commentState as CommentUiState.Parent).copy(repliesHidden = false))
                    },
                    commentId = newAction.commentId
                )
            }
            // Shows the input again with a default InputState.
            CommentsAction.Refresh -> {
                currentState.copy(isCommentInputVisible = true, inputCommentState = Result.Success(InputState()))
            }
            is CommentsAction.SendCommentFinished -> {
                // For example, a count of 7 becomes 8 after a successful send.
                val newCount = currentState.commentsCount + 1
                val pagingState = currentState.commentsPagingState
                val newPaging =
                    if (pagingState.contentState != PagingState.ContentState.Empty) {
                        pagingState.copy(items = newAction.updatedCommentList)
                    } else {
                        // From Empty the list is rebuilt as Content, since the sent comment means
                        // the list now has an item; the existing page key and loading-more state
                        // are carried over.
                        PagingState(
                            contentState = PagingState.ContentState.Content,
                            items = newAction.updatedCommentList,
                            nextPageKey = pagingState.nextPageKey,
                            loadingMoreState = pagingState.loadingMoreState
                        )
                    }
                currentState.copy(
                    commentsPagingState = newPaging,
                    commentsCount = newCount,
                    suggestions = emptyList()
                )
            }
            is CommentsAction.Initialize -> {
                // A null recommendationId is turned into a non-null value with orEmpty().
                currentState.copy(
                    videoId = newAction.videoId,
                    authorId = newAction.authorId,
                    recommendationId = newAction.recommendationId.orEmpty(),
                    commentsCount = newAction.commentsCount,
                    viewSource = newAction.viewSource
                )
            }
            is CommentsAction.InputCommentStateChanged -> {
                // Whitespace-only input such as "   " is replaced by a default InputState rather
                // than stored as typed.
                val newResult =
                    if (newAction.inputState.text.isNotBlank()) Result.Success(newAction.inputState)
                    else Result.Success(InputState())

                currentState.copy(inputCommentState = newResult)
            }
            is CommentsAction.Paging -> {
                val items = newAction.pagingState
                // The input is shown only when the list is settled (Empty or Content) and hidden
                // while loading, refreshing or in error.
                val isSending =
                    when (items.contentState) {
                        PagingState.ContentState.Empty,
                        PagingState.ContentState.Content -> true

                        PagingState.ContentState.LoadingContent,
                        PagingState.ContentState.RefreshingContent,
                        is PagingState.ContentState.Error -> false
                    }
                currentState.copy(commentsPagingState = items, isCommentInputVisible = isSending)
            }

            is CommentsAction.UpdateSuggestions -> {
                currentState.copy(
                    suggestions = newAction.suggestions
                )
            }

            is CommentsAction.UpdateReplying -> {
                val target = CommentSendingMode.Reply(newAction.repliedItem)
                // Builds the mention prefix: for user name dev this is "@dev ", and its length 5
                // is passed as the InputState's second argument.
                val buildString = buildString {
                    append("@")
                    append(newAction.repliedItem.author.userName)
                    append(" ")
                }
                currentState.copy(
                    inputCommentState = Result.Success(InputState(buildString, buildString.length)),
                    suggestions = emptyList(),
                    commentSendingMode = target
                )
            }
            is CommentsAction.ToggleLikeState -> {
                // The like count moves with the flag: a liked comment with 5 likes becomes unliked
                // with 4, an unliked one with 5 becomes liked with 6.
                val update = currentState.updateReply(
                    newAction.commentId,
                    newAction.parentId,
                    update = {
                        it.copy(
                            likes = if (it.userLike) (it.likes - 1) else (it.likes + 1),
                            userLike = !it.userLike
                        )
                    }
                )
                // Same visibility rule as Paging, taken from the current paging state because this
                // action does not carry a new one.
                val isSending = when (currentState.commentsPagingState.contentState) {
                    PagingState.ContentState.Empty,
                    PagingState.ContentState.Content -> true

                    PagingState.ContentState.LoadingContent,
                    PagingState.ContentState.RefreshingContent,
                    is PagingState.ContentState.Error -> false
                }
                update.copy(isCommentInputVisible = isSending)
            }

            is CommentsAction.ReplySent -> {
                // Throws if the mode is not Reply, so this action must follow UpdateReplying.
                val replyingTo =
                    ((currentState.commentSendingMode) as CommentSendingMode.Reply).comment
                // Replies attach to a top-level comment: replying to a Parent uses its own id,
                // while replying to a Child uses that child's parentId.
                val parentId = replyingTo.commentState.let { state ->
                    if (state is CommentUiState.Parent) replyingTo.id
                    else (state as CommentUiState.Child).parentId
                }

                // The incoming reply must be a Child; its parentId is overwritten with the
                // resolved top-level id.
                val updatedComment = newAction.reply.copy(
                    commentState = (newAction.reply.commentState as CommentUiState.Child).copy(
                        parentId = parentId
                    )
                )
                // The reply joins its parent's replies, shown, and counts among them.
                val updateComment = currentState.updateComment({ comment ->
                    comment.copy(commentState = (comment.commentState as CommentUiState.Parent).let {
                        // Builds a fresh list with the existing replies followed by the new one,
                        // so it appears last; repliesCount goes up by one and replies are shown.
                        it.copy(replies = RepositoryList<CommentUiEntity>(it.replies.size + 1, it.replies).apply { addAll(it.replies); add(updatedComment) }, repliesCount = it.repliesCount + 1, repliesHidden = false)
                    })
                }, parentId)

                // Replies count toward the overall total, so commentsCount also rises by one, and
                // Reply mode ends.
                updateComment.copy(
                    commentsCount = currentState.commentsCount.inc(),
                    suggestions = emptyList(),
                    commentSendingMode = CommentSendingMode.NoTarget
                )

            }

            is CommentsAction.DeleteComment -> {
                // Deletion only sets isDeleted, so CancelDelete can restore the same comment.
                val newState = currentState.updateReply(newAction.commentId, newAction.parentId) {
                    it.copy(isDeleted = true)
                }
                // If the deleted comment is the current edit or reply target, the sending mode
                // falls back to NoTarget; otherwise it is left unchanged.
                newState.copy(
                    commentSendingMode = if (newAction.commentId == currentState.commentSendingMode.getCommentId()) CommentSendingMode.NoTarget
                    else currentState.commentSendingMode
                )
            }

            is CommentsAction.CancelDelete -> currentState.updateReply(
                newAction.commentId,
                newAction.parentId
            ) {
                // Undoes the isDeleted flag that DeleteComment set, for the same id and parentId.
                it.copy(isDeleted = false)
            }
        }
    }
}
