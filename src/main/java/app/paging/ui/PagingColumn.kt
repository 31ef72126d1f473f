/*
 * Renders a paged list as one lazy column: the item rows, then a status slot for the overall
 * content state, then a footer for the load-more state. PagingColumn chooses which rows to emit.
 * ShowContentByState and ShowPaginationFooter read the two state fields of PagingState. The
 * content state goes through delayFilter before it affects the layout. The reload and getMore
 * callbacks are called only from the retry actions of the error views.
 */
package app.paging.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.animation.delay.delayFilter
import app.ui.progress.Loader
import app.ui.progress.LottieLoader
import app.paging.PagingState
import app.paging.PagingState.ContentState
import app.paging.PagingState.LoadingMoreState
import app.ui.content.ErrorRetryContent
import app.ui.content.TitleWithSubtitle
import app.ui.content.showErrorSnackbar
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.progress.LoaderSize

@Composable
fun PagingColumn(
    modifier: Modifier = Modifier,
    pageState: PagingState<*, *>,
    itemContent: @Composable LazyItemScope.(index: Int) -> Unit,
    itemKey: ((index: Int) -> Any)? = null,
    getMore: () -> Unit,
    reload: () -> Unit,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    contentAlignment: Alignment = Alignment.Center,
    emptyContent: EmptyState.CustomText,
    headerContent: @Composable () -> Unit = {},
    footerContent: @Composable () -> Unit = {},
    trailingContent: @Composable () -> Unit = {},
    reverseLayout: Boolean = false,
    fillParentSize: Boolean = true,
) {
    // Items are hidden while the content is in an error state
    val showItems = delayFilter(pageState.contentState !is ContentState.Error) as Boolean
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        state = state,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        verticalArrangement = Arrangement.Top,
    ) {
        // When this is false, the header, item rows, footer and trailing slots are all skipped.
        // The status and pagination items below still render.
        if (showItems) {
            item { headerContent() }
            // The row count comes from pageState.items.size, and each index is passed to
            // itemContent. If itemKey is null, the rows get the lazy list's default keys.
            items(pageState.items.size, itemKey, itemContent = itemContent)
            item { footerContent() }
            item { trailingContent() }
        }
        // This item is always emitted. For Content and RefreshingContent it draws nothing, so it
        // takes no space next to visible rows.
        item {
            ShowContentByState(pageState.contentState, contentAlignment, reload, emptyContent, fillParentSize)
        }
        item {
            ShowPaginationFooter(pageState.loadingMoreState, pageState.contentState, getMore)
        }
    }
}

@Composable
fun LazyItemScope.ShowContentByState(
    contentState: ContentState,
    contentAlignment: Alignment,
    reload: () -> Unit,
    emptyContent: EmptyState.CustomText,
    fillParentSize: Boolean,
) {

    // Only the TopCenter branch of the Empty case uses this. Every other alignment fills the
    // parent size whatever fillParentSize is.
    val modifierFill = if (fillParentSize) Modifier.fillParentMaxSize() else Modifier.fillMaxWidth()

    // Branching on the filtered value means the Error throwable comes from the delayed state, not
    // from the raw contentState.
    when (val delayedState = delayFilter(contentState) as ContentState) {
        ContentState.Content, ContentState.RefreshingContent -> {
        }
        ContentState.Empty -> {
            val paddedModifier = modifierFill.padding(top = ThemedSurface.dimens.contentTopPadding)
            // With TopCenter the message sits below a top padding. Any other alignment centres it
            // within a box the size of the viewport.
            Box(
                modifier = if (contentAlignment != Alignment.TopCenter) Modifier.fillParentMaxSize() else paddedModifier,
                contentAlignment = contentAlignment,
            ) {
                TitleWithSubtitle(
                    emptyContent.title,
                    emptyContent.description,
                )
            }
        }

        ContentState.LoadingContent -> {
            val loaderModifier = Modifier.fillMaxWidth().height(120.dp)
            Box(
                modifier = if (contentAlignment != Alignment.TopCenter) Modifier.fillParentMaxSize() else loaderModifier,
                contentAlignment = contentAlignment,
            ) {
                Loader()
            }
        }
        is ContentState.Error -> {
            // Retry calls reload, which restarts the whole content load, not just the next page.
            ErrorRetryContent({ reload() }, delayedState.throwable)
        }
    }
}

@Composable
fun LazyItemScope.ShowPaginationFooter(
    loadingMoreState: LoadingMoreState,
    contentState: ContentState,
    getMore: () -> Unit,
) {

    when (loadingMoreState) {
        // Exhausted and Idle draw nothing, so the footer item has no size in those states.
        LoadingMoreState.Exhausted -> {}
        LoadingMoreState.Idle -> {}
        is LoadingMoreState.Error -> {
            // The snackbar appears only when content is plain Content. A load-more error during
            // RefreshingContent or any other state shows nothing.
            if (contentState is ContentState.Content) {
                showErrorSnackbar({ getMore() }, loadingMoreState.throwable)
            }
        }
        LoadingMoreState.LoadingMore -> {
            LottieLoader(
                modifier = Modifier.fillParentMaxHeight(0.15f).fillMaxWidth(),
                size = LoaderSize.PAGINATION,
            )
        }
    }
}
