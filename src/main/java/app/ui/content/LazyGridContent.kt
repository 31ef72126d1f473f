/*
 * Emits the rows of a lazy grid from one paging state, in fixed order: header, paged items, a
 * state row, a loading-more row, then footer. Every row except the paged items spans the full grid
 * width. Reaching the last item during composition calls getMore. The state and loading-more rows
 * both read pageState.contentState.
 */
package app.ui.content

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.paging.PagingState
import app.paging.ui.EmptyState

class LazyGridContent<T : Any>(
    private val showItems: Boolean,
    private val pageState: PagingState<*, T>,
    private val itemKey: ((T) -> Any)?,
    private val headerContent: @Composable () -> Unit,
    private val getMore: () -> Unit,
    private val itemContent: @Composable (T) -> Unit,
    private val contentAlignment: Alignment,
    private val reload: () -> Unit,
    private val emptyContent: EmptyState,
    private val footerContent: @Composable () -> Unit
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) = with(scope) {
        // maxLineSpan makes this cell span every column, so it sits alone on its own line.
        item(span = { GridItemSpan(maxLineSpan) }) {
            headerContent()
        }

        // When showItems is false, none of the paged items are emitted, but the header, state and
        // footer rows still are.
        if (showItems) {
            items(
                count = pageState.items.size,
                key = itemKey?.let { key -> { index: Int -> key(pageState.items[index]) } },
            ) { index ->
                if (index < pageState.items.size) {
                    val item = pageState.items[index]
                    // getMore runs from composition whenever isLastItem is true for this index. It
                    // can therefore run again when this cell recomposes.
                    if (pageState.isLastItem(index)) {
                        getMore()
                    }
                    itemContent(item)
                }
            }
        }

        item(span = { GridItemSpan(maxLineSpan) }) {
            showGridContentByState(
                contentState = pageState.contentState,
                contentAlignment = contentAlignment,
                reload = reload,
                emptyContent = emptyContent,
            )
        }

        item(span = { GridItemSpan(maxLineSpan) }) {
            loadingMoreContent(
                contentState = pageState.contentState,
                loadingMoreState = pageState.loadingMoreState,
                getMore = getMore
            )
        }

        item(span = { GridItemSpan(maxLineSpan) }) {
            footerContent()
        }
    }
}
