/*
 * Fills a lazy list in a fixed order. The order is a header item, a sticky header, the paged rows,
 * one item for the state view and footer, and a trailing slot. Each row delegates to the small
 * item classes in this package, and all of them share the same pageState, getMore and reload.
 */
package app.paging.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import app.events.ContentSlotLambda
import app.extensions.ItemHeader
import app.paging.PagingState

internal class PagedListContent(
    private val showItems: Boolean,
    private val pageState: PagingState<*, *>,
    private val itemKey: (Any) -> Any,
    private val headerContent: @Composable () -> Unit,
    private val footerContent: @Composable () -> Unit,
    private val getMore: () -> Unit,
    private val itemContent: @Composable (Any) -> Unit,
    private val scrollState: androidx.compose.ui.Alignment,
    private val reload: () -> Unit,
    private val emptyContent: EmptyState.CustomText,
    private val showEmptyState: Boolean,
    private val trailingContent: @Composable () -> Unit)
    : (LazyListScope) -> Unit {

    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(scope: LazyListScope) {
        scope.item { HeaderItem(headerContent).invoke(this) }
        // The sticky header wraps footerContent, not headerContent, and stays pinned while the
        // rows scroll beneath it.
        scope.stickyHeader { ItemHeader(footerContent, 2).invoke(this) }

        // When showItems is false no rows are emitted, but the state item and trailing slot below
        // still are.
        if (showItems) {
            // The row count is read from the current items size, and each row's key comes from
            // itemKey applied to its item.
            scope.items(
                count = pageState.items.size,
                key = ItemAt(pageState,itemKey),
                itemContent = @Suppress("UNCHECKED_CAST") PagedItemContent(pageState,getMore,itemContent)
            )
        }

        // Always emitted, so loading, error or empty views and the pagination footer appear even
        // with zero rows.
        scope.item {
            EmptyStateItem(pageState,scrollState,reload, emptyContent,showEmptyState,getMore).invoke(this)
        }

        scope.item { ContentSlotLambda(trailingContent, 1).invoke(this) }
    }
}
