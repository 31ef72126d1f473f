/*
 * Loads the next page of replies for a parent comment, or re-shows hidden replies instead of
 * fetching them again. Loaded entities are converted to CommentUiEntity and dispatched with
 * AddReplies under the parent id. A CommonException from the use case emits a Refresh effect
 * instead.
 */
package app.commentlike

import app.modules.CommentAction
import app.modules.CommentsAction
import app.modules.CommentsState
import app.modules.LoadReplies
import app.repository.api.RepositoryList
import comments2.CommentState
import comments2.CommentUiEntity
import comments3.CommentEntity
import comments3.GetCommentsUseCase
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException

class LoadRepliesSideEffect(
    private val stateUpdater: ActionDispatcher<CommentsState, CommentsAction>,
    private val getCommentsUseCase: GetCommentsUseCase,
    private val eventDispatcher: EffectHandler<CommentAction>,
    private val stateObservable: StateHolder<CommentsState>
) : SideEffect<LoadReplies> {

    override suspend fun handle(action: LoadReplies) {
        // The comment must be among the current paged items and must be a Parent. Otherwise, first
        // throws NoSuchElementException or the cast throws ClassCastException, and neither is
        // caught here.
        val state2 = stateObservable.state.commentsPagingState.items
            .first { it.id == action.commentId }.commentState as CommentState.Parent
        // Hidden replies are only shown again instead of being reloaded
        if (state2.repliesHidden) {
            stateUpdater.dispatch(CommentsAction.ShowReplies(action.commentId))
        } else {
            try {
                // Requests five replies at a time, continuing from the stored page token or from
                // an empty token when none is stored yet.
                val result = getCommentsUseCase(
                    GetCommentsUseCase.Arguments(
                        pageSize = 5,
                        videoId = stateObservable.state.videoId,
                        mediaAuthorId = stateObservable.state.authorId,
                        nextPageToken = state2.replies.nextPageToken.orEmpty(),
                        parentCommentId = action.commentId
                    )
                )
                val replies = result as RepositoryList<CommentEntity>
                val uiEntities = RepositoryList<CommentUiEntity>(replies.size, replies)
                // Each loaded entity is converted in order and added to the new list, so reply
                // order is kept.
                for (entity in replies) {
                    uiEntities.add(CommentUiEntity(entity))
                }
                stateUpdater.dispatch(CommentsAction.AddReplies(uiEntities, action.commentId))
            } catch (e: CommonException) {
                // On failure the state is left as it was and the screen is asked to refresh.
                eventDispatcher.handleEffect(CommentAction.Refresh)
            }
        }
    }
}
