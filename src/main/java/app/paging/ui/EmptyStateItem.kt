/*
 * Renders, inside one lazy list item, the content chosen by the paging content state and then the
 * pagination footer. Both calls read the same pageState, so they show one consistent state. The
 * footer receives getMore so that it can ask for the next page.
 */
package app.paging.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.paging.PagingState

internal class EmptyStateItem(
    private val pageState: PagingState<*, *>,
    private val scrollState: Alignment,
    private val reload: () -> Unit,
    private val emptyContent: EmptyState.CustomText,
    private val showEmpty: Boolean,
    private val getMore: () -> Unit)
    : @Composable (LazyItemScope) -> Unit
{
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Passes reload and the custom empty text through so that the state view can offer a
        // retry, and shows the empty view only when showEmpty is true.
        @Suppress("UNCHECKED_CAST")
        PagingColumn.ShowContentByState(
            scope = scope,
            contentState = pageState.contentState,
            scrollState = scrollState,
            reload = reload,
            emptyContent = emptyContent,
            showEmptyState = showEmpty
        )
        // Runs after the state content, so the footer always appears below it within the same
        // item.
        @Suppress("UNCHECKED_CAST")
        PagingColumn.ShowPaginationFooter(
            scope = scope,
            loadingMoreState = pageState.loadingMoreState,
            contentState = pageState.contentState,
            getMore = getMore
        )
    }
}
