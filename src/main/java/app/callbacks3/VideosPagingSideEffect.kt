package app.callbacks3

import app.mvi.StateHolder
import app.paging.ListPaginator
import app.paging.PagingAction
import app.paging.PagingEvent
import app.paging.PagingState
import app.search.query.SearchQuery
import app.videos.VideosState
import udf.composite.SideEffect
import us.calrivo.user.video.domain.model.UserVideoEntity
import uservideo.SearchUserVideosUseCase
import uservideo.SearchUserVideosUseCase.SearchRequest

/**
 * Loads the pages of the videos store for the query in its state: a user's videos, or the videos
 * found by a text (no query searches an empty text, which finds nothing).
 */
class VideosPagingSideEffect(
    val stateHolder: StateHolder<VideosState>,
    val videosUseCase: SearchUserVideosUseCase,
) : SideEffect<PagingEvent.LoadMoreAction> {

    // The page token of the response is stored before the items are merged, so the next GetMore
    // continues after this page.
    private val paginator = ListPaginator<String, UserVideoEntity>(
        onLoadingStarted = { isRefresh ->
            stateHolder.update { it.copy(contentState = it.contentState.withLoading(isRefresh)) }
        },
        onRequest = {
            val state = stateHolder.getState()
            // A blank page key means "first page"
            val pageToken = state.contentState.nextPageKey?.takeUnless { it.isBlank() }
            val page = videosUseCase.search(state.searchQuery.toRequest(pageToken))
            stateHolder.update { it.copy(contentState = it.contentState.withNextPageKey(page.nextPageToken)) }
            page
        },
        onError = { error ->
            stateHolder.update { it.copy(contentState = it.contentState.withError(error)) }
        },
        onSuccess = { page, isRefresh ->
            stateHolder.update { it.copy(contentState = it.contentState.appendItems(page, isRefresh)) }
        },
    )

    override suspend fun handle(action: PagingEvent.LoadMoreAction) = onEvent(action)

    suspend fun onEvent(event: PagingEvent.LoadMoreAction) {
        when (val pagingAction = event.action) {
            PagingAction.GetInitialPage, PagingAction.Reload -> {
                // Reload shows the full-screen loading; the initial page keeps the current screen.
                stateHolder.update {
                    val pages = it.contentState.withNextPageKey(null)
                    it.copy(
                        contentState = if (pagingAction == PagingAction.Reload) {
                            pages.copy(contentState = PagingState.ContentState.LoadingContent)
                        } else pages
                    )
                }
                paginator.loadNextItems(isRefresh = true, notifyLoading = false)
            }

            PagingAction.Refresh -> {
                stateHolder.update { it.copy(contentState = it.contentState.withNextPageKey(null)) }
                paginator.loadNextItems(isRefresh = true, notifyLoading = true)
            }

            PagingAction.GetMore -> paginator.loadNextItems(isRefresh = false, notifyLoading = false)
        }
    }

    private fun SearchQuery.toRequest(pageToken: String?): SearchRequest = when (this) {
        is SearchQuery.ByUserId -> SearchRequest.ByUserId(userId, pageToken)
        is SearchQuery.ByText -> SearchRequest.ByText(query, pageToken)
        is SearchQuery.EmptyQuery -> SearchRequest.ByText(null, pageToken)
    }
}
