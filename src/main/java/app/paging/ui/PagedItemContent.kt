/*
 * Renders one paged item by index and asks for more data when that index is the last loaded item.
 */
package app.paging.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.paging.PagingState

internal class PagedItemContent(
    private val pageState: PagingState<*, *>,
    private val getMore: () -> Unit,
    private val itemContent: @Composable (Any) -> Unit)
    : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val item = pageState.items[index]
        // getMore runs during composition of the final item, before that item is drawn, so
        // scrolling to the end starts the next load.
        if (pageState.isLastItem(index)) {
            getMore()
        }
        return itemContent(item)
    }
}
