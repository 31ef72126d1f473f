package app.videos

import app.mvi.UiState2
import app.paging.PagingState
import app.repository.api.RepositoryLists
import app.search.query.SearchQuery
import us.calrivo.user.video.domain.model.UserVideoEntity

/**
 * State of a paged video list: the pages loaded so far (keyed by page token) and the query they
 * were loaded for. It starts loading, with no items and no query.
 */
data class VideosState(
    val contentState: PagingState<String, UserVideoEntity> = PagingState(
        PagingState.ContentState.LoadingContent,
        PagingState.LoadingMoreState.Idle,
        RepositoryLists.emptyList(),
        null,
    ),
    val searchQuery: SearchQuery = SearchQuery.EmptyQuery(),
) : UiState2
