package app.paging

import app.mvi.Action
import app.search.query.SearchQuery

/**
 * Actions of a paged video list store (the user videos and the video search): page loads, the
 * search query, and removing or caching loaded items.
 */
sealed class PagingEvent : Action {
    /** Starts, extends or restarts loading the pages. */
    data class LoadMoreAction(val action: PagingAction) : PagingEvent()

    /** Replaces the query the pages are loaded for; the first page is then loaded again. */
    data class SearchQueryAction(val query: SearchQuery) : PagingEvent()

    /** Text typed into the search field; debounced before it becomes a new query. */
    data class QueryChangedAction(val query: String) : PagingEvent()

    /** Drops the video with this id from the loaded items. */
    data class RemoveItem(val videoId: String) : PagingEvent()

    /** Stores the currently loaded items in the local cache. */
    data object SaveItems : PagingEvent()
}
