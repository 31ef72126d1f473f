/*
 * Holds one paged list as an immutable value that changes only through methods that return copies.
 * contentState describes the list as a whole. loadingMoreState describes fetching further pages
 * once content is shown.
 */
package app.paging

import app.repository.api.RepositoryList
import app.repository.api.RepositoryLists.plus

/**
 * Paging state: content and load-more states, the loaded items, the next page key and the page size.
 */
data class PagingState<K, T : Any>(
    val contentState: ContentState,
    val loadingMoreState: LoadingMoreState,
    val items: RepositoryList<T>,
    val nextPageKey: K?,
    val pageSize: Int = DEFAULT_PAGE_SIZE,
) {
    private companion object {
        private const val DEFAULT_PAGE_SIZE = 20
    }

    sealed class ContentState {
        object LoadingContent : ContentState()
        object RefreshingContent : ContentState()
        object Content : ContentState()
        object Empty : ContentState()
        data class Error(val throwable: Throwable) : ContentState()
    }

    sealed class LoadingMoreState {
        object Idle : LoadingMoreState()
        object LoadingMore : LoadingMoreState()
        object Exhausted : LoadingMoreState()
        data class Error(val throwable: Throwable) : LoadingMoreState()
    }

    fun withNextPageKey(nextPageKey: K?): PagingState<K, T> {
        return copy(
            nextPageKey = nextPageKey,
        )
    }

    /**
     * Once content is shown, a failure only marks the load-more state as Error and keeps the
     * items. In any other state, including RefreshingContent, the whole content becomes Error.
     */
    fun withError(throwable: Throwable): PagingState<K, T> {
        return when (contentState) {
            ContentState.Content -> copy(
                loadingMoreState = LoadingMoreState.Error(throwable = throwable),
            )

            else -> copy(
                contentState = ContentState.Error(throwable = throwable)
            )
        }
    }

    /**
     * A refresh always switches to RefreshingContent. Otherwise a shown list moves to LoadingMore,
     * and any other state moves to LoadingContent.
     */
    fun withLoading(isRefresh: Boolean): PagingState<K, T> {
        return when {
            isRefresh -> copy(
                contentState = ContentState.RefreshingContent
            )
            else -> when (contentState) {
                // A previous load-more Error is returned unchanged, so this call does not clear
                // it.
                ContentState.Content -> when(loadingMoreState) {
                    is LoadingMoreState.Error -> this
                    else -> copy(
                        loadingMoreState = LoadingMoreState.LoadingMore
                    )
                }
                else -> copy(
                    contentState = ContentState.LoadingContent
                )
            }
        }
    }

    /**
     * Example without refresh: existing [a, b] plus incoming [b, c] gives [a, b, c], because
     * distinct keeps the first of equal items. With refresh, the incoming list replaces the old
     * one.
     */
    fun appendItems(items: RepositoryList<T>, isRefresh: Boolean): PagingState<K, T> {
        val newContentState = when {
            items.isNotEmpty() -> ContentState.Content
            // An empty page gives Empty only on refresh or when nothing was loaded before. An
            // empty page appended to existing items keeps Content.
            isRefresh || this.items.isEmpty() -> ContentState.Empty
            else -> ContentState.Content
        }

        // A missing key or an empty string key selects Idle
        val newLoadingState = when {
            nextPageKey != null && (nextPageKey as? String)?.isNotEmpty() != false -> LoadingMoreState.Exhausted
            else -> LoadingMoreState.Idle
        }

        val refreshedItems = when {
            isRefresh -> items
            else -> this.items + items
        }

        // Page tokens and totalResults are taken from the combined or replacing list and are not
        // recomputed after duplicates are removed.
        return copy(
            contentState = newContentState,
            loadingMoreState = newLoadingState,
            items = RepositoryList(
                list = buildList { addAll(refreshedItems.distinct()) },
                firstPageToken = refreshedItems.firstPageToken,
                nextPageToken = refreshedItems.nextPageToken,
                prevPageToken = refreshedItems.prevPageToken,
                totalResults = refreshedItems.totalResults,
            )
        )
    }

    /**
     * Example: with 5 items, index 4 or above counts as last only when loadingMoreState is
     * Exhausted and contentState is Content.
     */
    fun isLastItem(index: Int): Boolean {
        return index >= items.size - 1 &&
            loadingMoreState == LoadingMoreState.Exhausted &&
            contentState == ContentState.Content
    }
}
