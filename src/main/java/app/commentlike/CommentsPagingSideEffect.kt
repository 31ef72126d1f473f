/*
 * Loads top-level comments for the current video page by page. handle turns each paging action
 * into an optional state reset followed by a paginator load. The paginator callbacks write loading
 * flags, the next page key, errors and new items back through the dispatcher. Each callback
 * rebuilds from the latest commentsPagingState in the state holder, so earlier dispatches must
 * already be visible there. Errors are stored in paging state, and some exception types also
 * become screen effects.
 */
package app.commentlike

import app.modules.CommentAction
import app.modules.CommentsAction
import app.modules.CommentsState
import app.modules.Paging
import app.paging.ListPaginator
import app.paging.PagingAction
import app.paging.PagingState
import app.repository.api.RepositoryList
import app.repository.api.RepositoryLists
import comments2.CommentUiEntity
import comments3.CommentEntity
import comments3.GetCommentsUseCase
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.repository.exception.ModerationException

class CommentsPagingSideEffect(
    private val stateUpdater: ActionDispatcher<CommentsState, CommentsAction>,
    private val getCommentsUseCase: GetCommentsUseCase,
    private val eventDispatcher: EffectHandler<CommentAction>,
    private val stateObservable: StateHolder<CommentsState>,
) : SideEffect<Paging> {
    /**
     * onRequest builds its arguments from the current state, so the key that handle dispatches
     * before a load is the one sent to the use case; parentCommentId is null, so replies are not
     * requested here.
     */
    private val paginator =
        ListPaginator<String, CommentUiEntity>(
            onLoadingStarted = { notifyLoading ->
                stateUpdater.dispatch(CommentsAction.Paging(stateObservable.state.commentsPagingState.withLoading(notifyLoading)))
            },
            onRequest = {
                val state = stateObservable.state.commentsPagingState
                val args =
                    GetCommentsUseCase.Arguments(
                        pageSize = state.pageSize,
                        videoId = stateObservable.state.videoId,
                        mediaAuthorId = stateObservable.state.authorId,
                        nextPageToken = state.nextPageKey,
                        parentCommentId = null,
                    )

                val result = getCommentsUseCase(args)
                val items = result as RepositoryList<CommentEntity>
                // Copies the page metadata of the loaded list, then fills it with UI entities
                val response = RepositoryList<CommentUiEntity>(items.size, items)
                items.forEach {
                    // The next page key is read from the converted response and dispatched before
                    // the page is returned, so the stored key is already updated when the
                    // paginator handles the page.
                    response.add(CommentUiEntity(it))
                }

                val nextPageKey = response.nextPageToken
                stateUpdater.dispatch(CommentsAction.Paging(stateObservable.state.commentsPagingState.withNextPageKey(nextPageKey)))
                response
            },
            onError = { error ->
                stateUpdater.dispatch(CommentsAction.Paging(stateObservable.state.commentsPagingState.withError(error)))

                when (error) {
                    is ModerationException.VideoBlocked -> {
                        // A blocked video closes the comments screen instead of offering a retry.
                        eventDispatcher.handleEffect(CommentAction.Close)
                    }

                    is ModerationException.ActionBlocked -> {
                        // A blocked action shows a generic something-went-wrong error rather than
                        // the moderation exception itself.
                        eventDispatcher.handleEffect(CommentAction.ShowCommonError(CommonException.SomethingWentWrongException()))
                    }

                    is CommonException -> {
                        // Other CommonException errors ask the screen to refresh; any remaining
                        // error type is only recorded in paging state.
                        eventDispatcher.handleEffect(CommentAction.Refresh)
                    }
                }
            },
            onSuccess = { items, isRefresh ->
                val data = stateObservable.state.commentsPagingState.appendItems(items, isRefresh)
                stateUpdater.dispatch(CommentsAction.Paging(data))
            },
        )

    override suspend fun handle(action: Paging) {
        when (action.pagingAction) {
            PagingAction.GetInitialPage -> {
                // The first page starts from a blank state: LoadingContent, loading-more marked
                // Exhausted, an empty list and an empty key. This state is dispatched before the
                // request, so earlier items are not shown.
                val state =
                    PagingState(
                        contentState = PagingState.ContentState.LoadingContent,
                        loadingMoreState = PagingState.LoadingMoreState.Exhausted,
                        items = RepositoryLists.listOf<CommentUiEntity>(),
                        nextPageKey = "",
                    )
                stateUpdater.dispatch(CommentsAction.Paging(state))
                paginator.loadNextItems(isRefresh = true, notifyLoading = false)
            }

            PagingAction.GetMore -> {
                // GetMore keeps the stored key and items and loads with isRefresh false, which is
                // what appendItems then receives.
                paginator.loadNextItems(isRefresh = false, notifyLoading = false)
            }

            PagingAction.Reload -> {
                val data = stateObservable.state.commentsPagingState.withNextPageKey("")
                stateUpdater.dispatch(CommentsAction.Paging(data))
                // Reload and Refresh both clear the key and load with isRefresh true while keeping
                // the current content state. They differ only in notifyLoading, which Refresh sets
                // to true so that withLoading receives it.
                paginator.loadNextItems(isRefresh = true, notifyLoading = false)
            }

            PagingAction.Refresh -> {
                val data = stateObservable.state.commentsPagingState.withNextPageKey("")
                stateUpdater.dispatch(CommentsAction.Paging(data))
                paginator.loadNextItems(isRefresh = true, notifyLoading = true)
            }
        }
    }
}
