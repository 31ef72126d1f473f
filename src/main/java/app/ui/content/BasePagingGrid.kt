/*
 * Composables for a fixed-column paged grid, driven by a PagingState. pagingGrid derives a loading
 * flag and a column spec, bundles its callbacks and slots into a LazyGridContent, and hands that
 * to LazyVerticalGrid. showGridContentByState turns the main ContentState into nothing, a retry
 * view, an empty message or a loader. loadingMoreContent turns the next-page LoadingMoreState into
 * a snackbar or a bottom loader. Each piece logs its inputs through RecomposeLogging after it is
 * drawn.
 */
package app.ui.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import us.calrivo.R
import app.animation.delay.delayFilter
import app.paging.PagingState
import app.paging.PagingState.ContentState
import app.paging.PagingState.LoadingMoreState
import app.paging.ui.EmptyState
import recompose.RecomposeLogging
import app.ui.progress.Loader
import app.ui.progress.LottieLoader
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.progress.LoaderSize

/**
 * columnCount feeds GridCells.Fixed, which requires a positive count; with the default 3, every
 * row splits the grid width into three equal cells.
 */
@Composable
fun <T : Any> pagingGrid(
    modifier: Modifier,
    pageState: PagingState<*, T>,
    itemContent: @Composable (T) -> Unit,
    key: ((T) -> Any)?,
    getMore: () -> Unit,
    reload: () -> Unit,
    state: LazyGridState = rememberLazyGridState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical,
    horizontalArrangement: Arrangement.Horizontal,
    contentAlignment: Alignment = Alignment.Center,
    emptyContent: EmptyState,
    headerContent: @Composable () -> Unit,
    footerContent: @Composable () -> Unit,
    columnCount: Int = 3,
    reverseLayout: Boolean = false,
) {
    // The flag passed in is true for every content state except Error.
    val loading = delayFilter(pageState.contentState !is ContentState.Error) as Boolean

    val columns = GridCells.Fixed(columnCount) // Количество колонок
    // Arguments are passed by position, so their order must match LazyGridContent's parameters;
    // getMore and reload are both () -> Unit, so swapping them would still compile.
    val content = LazyGridContent<T>(
        loading,
        pageState,
        key,
        headerContent,
        getMore,
        itemContent,
        contentAlignment,
        reload,
        emptyContent,
        footerContent
    )

    // fillMaxWidth is applied after the caller's modifier. With reverseLayout true the grid fills
    // from the bottom, so whatever the content emits first ends up lowest.
    LazyVerticalGrid(
        columns = columns,
        modifier = modifier.fillMaxWidth(),
        state = state,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
        content = content
    )

    // Runs on every recomposition of pagingGrid. The keys mirror the grid arguments.
    RecomposeLogging.log(
        "BasePagingGrid.kt:BasePagingGrid:LazyVerticalGrid",
        mapOf(
            "columns" to columns,
            "state" to state,
            "contentPadding" to contentPadding,
            "reverseLayout" to reverseLayout,
            "verticalArrangement" to verticalArrangement,
            "horizontalArrangement" to horizontalArrangement,
            "content" to content,
        )
    )
}

/**
 * Full-width loader at pagination size, drawn by loadingMoreContent while the next page is
 * loading.
 */
@Composable
fun gridItemLoader() {
    LottieLoader(
        modifier = Modifier
            .fillMaxWidth(),
        size = LoaderSize.PAGINATION
    )
    RecomposeLogging.log(
        "BasePagingGrid.kt:GridItemLoader:Loader", mapOf(
            "loaderSize" to LoaderSize.PAGINATION
        )
    )
}

/**
 * The state is passed through delayFilter and then cast back to ContentState, so the cast throws
 * if delayFilter returns anything else.
 */
@Composable
fun showGridContentByState(
    contentState: ContentState,
    contentAlignment: Alignment,
    reload: () -> Unit,
    emptyContent: EmptyState,
) {
    when (val state = delayFilter(contentState) as ContentState) {
        // Both states draw nothing here, so the grid items are the only content shown.
        ContentState.Content, ContentState.RefreshingContent -> {
            // nothing do
        }

        is ContentState.Error -> {
            // remember(reload) keeps one wrapper lambda while reload stays the same, so
            // ErrorRetryContent gets a stable callback across recompositions; a new reload creates
            // a new wrapper.
            ErrorRetryContent(
                remember(reload) { { reload() } }, state.throwable
            )
        }

        ContentState.Empty -> {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Column uses Top arrangement, so this spacer is what moves the empty message down
                // by the theme's contentTopPadding.
                Spacer(modifier = Modifier.height(ThemedSurface.dimens.contentTopPadding))

                RecomposeLogging.log(
                    "BasePagingGrid.kt:ShowGridContentByState:Column:Spacer", mapOf()
                )

                Box(
                    modifier = Modifier.fillMaxWidth(), contentAlignment = contentAlignment
                ) {
                    // Important shows a title, message and button wired to its own onClick.
                    // CustomText shows its title and description. Default shows only a fixed
                    // string resource, with no subtitle.
                    when (emptyContent) {
                        is EmptyState.Important -> {
                            EmptyImportantContent(
                                onClick = emptyContent.onClick,
                                title = emptyContent.title,
                                message = emptyContent.message,
                                buttonText = emptyContent.buttonText
                            )
                        }

                        is EmptyState.CustomText -> {
                            TitleWithSubtitle(
                                title = emptyContent.title, subtitle = emptyContent.description
                            )
                        }

                        EmptyState.Default -> {
                            TitleWithSubtitle(
                                title = stringResource(
                                    R.string.data_is_not_actual
                                )
                            )
                        }
                    }
                }
                RecomposeLogging.log(
                    "BasePagingGrid.kt:ShowGridContentByState:Column:Box", mapOf(
                        "contentAlignment" to contentAlignment
                    )
                )
            }
        }

        ContentState.LoadingContent -> {
            // The fixed 120.dp height gives the first-load loader a known area, aligned by
            // contentAlignment, while there are no items yet.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                contentAlignment = contentAlignment
            ) {
                Loader()
                RecomposeLogging.log(
                    "BasePagingGrid.kt:ShowGridContentByState:Loader", mapOf()
                )

            }
        }
    }
}

/**
 * Draws the status of fetching the next page, separate from the main ContentState.
 */
@Composable
fun loadingMoreContent(
    contentState: ContentState,
    loadingMoreState: LoadingMoreState,
    getMore: () -> Unit
) {
    // Idle and Exhausted draw nothing. Only LoadingMore adds a loader, and only Error
    // can show a snackbar.
    when (loadingMoreState) {
        is LoadingMoreState.Error -> {
            // A page error surfaces only while the main state is Content. For example, during
            // RefreshingContent or Empty, a LoadingMoreState.Error draws nothing.
            if (contentState is ContentState.Content) {
                // The snackbar's retry action calls getMore, wrapped with remember for the same
                // stability reason as the retry in showGridContentByState.
                showErrorSnackbar(
                    remember(getMore) { { getMore() } }, loadingMoreState.throwable
                )
            }
        }

        LoadingMoreState.LoadingMore -> {
            // The loader is drawn here, inside whatever scope calls loadingMoreContent.
            gridItemLoader()
        }

        LoadingMoreState.Idle -> {
            //nothing do
        }

        LoadingMoreState.Exhausted -> {}
    }
}
