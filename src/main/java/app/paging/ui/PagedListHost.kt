/*
 * Composable lambda that captures every argument of a paging list and forwards them to
 * PagingColumn.PagingList when invoked. Before the call it adjusts the first two change-flag words
 * and passes the third through unchanged. The parameter names shift by one on the way in. changed
 * goes to changed1, changed1 to changed2, and changed2 to changed3.
 */
package app.paging.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.paging.PagingState
import app.util.ChangedFlagsUtil

internal class PagedListHost(
    private val modifier: Modifier,
    private val pageState: PagingState<*, *>,
    private val itemContent: @Composable (Any) -> Unit,
    private val itemKey: (Any) -> Any,
    private val getMore: () -> Unit,
    private val reload: () -> Unit,
    private val listState: LazyListState,
    private val contentPadding: PaddingValues,
    private val scrollState: androidx.compose.ui.Alignment,
    private val emptyContent: EmptyState.CustomText,
    private val headerContent: @Composable () -> Unit,
    private val footerContent: @Composable () -> Unit,
    private val bottomContent: @Composable () -> Unit,
    private val showItems: Boolean,
    private val showEmptyState: Boolean,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int)
    : @Composable () -> Unit {

    @Composable
    override fun invoke() {

        // Sets the lowest bit of changed before normalizing, so the forwarded first word always
        // has bit 0 on. For example, 0b100 becomes 0b101 before normalizeFlags.
        val changedLocal = ChangedFlagsUtil.normalizeFlags(changed or 0b1)
        // changed1 is normalized without setting any bit, while changed2 below is forwarded as is.
        val changedLocal1 = ChangedFlagsUtil.normalizeFlags(changed1)

        // pageState is cast to PagingState<Any, Any> because PagingList takes concrete type
        // arguments and this class stores star-projected ones.
        @Suppress("UNCHECKED_CAST")
        PagingColumn.PagingList(
            modifier = modifier,
            pageState = pageState as PagingState<Any, Any>,
            itemContent = itemContent,
            itemKey = itemKey,
            getMore = getMore,
            reload = reload,
            listState = listState,
            contentPadding = contentPadding,
            scrollState = scrollState,
            emptyContent = emptyContent,
            headerContent = headerContent,
            footerContent = footerContent,
            bottomContent = bottomContent,
            showItems = showItems,
            showEmptyState = showEmptyState,
            changed1 = changedLocal,
            changed2 = changedLocal1,
            changed3 = changed2
        )
    }
}
