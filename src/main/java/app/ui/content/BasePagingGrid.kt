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
import app.R
import app.animation.delay.delayFilter
import app.compose.content.KoinModuleLambda
import app.paging.PagingState
import app.paging.PagingState.ContentState
import app.paging.PagingState.LoadingMoreState
import app.paging.ui.EmptyState
import app.recompose.RecomposeLogging
import app.ui.progress.Loader
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.progress.LoaderSize

@Composable
fun <T> pagingGrid(
    modifier: Modifier,
    pageState: PagingState<T>,
    itemContent: @Composable (T) -> Unit,
    itemTypeProvider: KoinModuleLambda<T>?,
    getMore: () -> Unit,
    reload: () -> Unit,
    state: LazyGridState = rememberLazyGridState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical,
    horizontalArrangement: Arrangement.Horizontal,
    contentAlignment: Alignment = Alignment.Center,
    emptyContent: EmptyState,
    headerContent: @Composable () -> Unit,
    footerContent: @Composable () -> Unit
) {
    // The flag passed in is true for every content state except ContentError.
    val loading = delayFilter(pageState.contentState !is ContentState.ContentError)

    val columns = GridCells.Fixed(3) // Количество колонок
    // The content lambda is built once per composition and the same instance goes to both the grid
    // and the recompose log, so the logged value matches what was rendered.
    val content = LazyGridContent<T>(
        loading,
        pageState,
        itemTypeProvider,
        headerContent,
        getMore,
        itemContent,
        contentAlignment,
        reload,
        emptyContent,
        footerContent
    )

    // fillMaxWidth is appended after the caller's modifier, so the grid always spans the full
    // width whatever the caller passes.
    LazyVerticalGrid(
        columns = columns,
        modifier = modifier.fillMaxWidth(),
        state = state,
        contentPadding = contentPadding,
        reverseLayout = false,
        verticalArrangement = verticalArrangement,
        horizontalArrangement = horizontalArrangement,
        content = content
    )

    // Runs on every recomposition of pagingGrid. The keys mirror the grid arguments, including the
    // literal reverseLayout = false.
    RecomposeLogging.log(
        "BasePagingGrid.kt:BasePagingGrid:LazyVerticalGrid",
        mapOf(
            "columns" to columns,
            "state" to state,
            "contentPadding" to contentPadding,
            "reverseLayout" to false,
            "verticalArrangement" to verticalArrangement,
            "horizontalArrangement" to horizontalArrangement,
            "content" to content,
        )
    )
}

@Composable
fun gridItemLoader() {
    // The pagination-sized loader fills the item width so it lines up under the grid rows.
    Loader(
        modifier = Modifier
            .fillMaxWidth(),
        loaderSize = LoaderSize.PAGINATION
    )
    RecomposeLogging.log(
        "BasePagingGrid.kt:GridItemLoader:Loader", mapOf(
            "loaderSize" to LoaderSize.PAGINATION
        )
    )
}

@Composable
fun showGridContentByState(
    contentState: ContentState,
    contentAlignment: Alignment,
    reload: () -> Unit,
    emptyContent: EmptyState,
) {
    // Branch on the value returned by delayFilter, not on the raw contentState, so every branch
    // sees the filtered state.
    when (val state = delayFilter(contentState)) {
        ContentState.Content, ContentState.Idle -> {
            // nothing do
        }

        is ContentState.ContentError -> {
            // remember keyed on reload keeps the retry lambda stable until a different reload
            // instance is passed.
            ErrorRetryContent(
                remember(reload) { { reload() } }, state.throwable
            )
        }

        ContentState.LoadingContent -> {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The top spacer height comes from the themed palette, so the empty-state block
                // starts at the theme's offset.
                Spacer(modifier = Modifier.height(ThemedSurface.localPalette.topSpacerHeight))

                RecomposeLogging.log(
                    "BasePagingGrid.kt:ShowGridContentByState:Column:Spacer", mapOf()
                )

                Box(
                    modifier = Modifier.fillMaxWidth(), contentAlignment = contentAlignment
                ) {
                    // This when has no else branch, so a new EmptyState subtype needs its own
                    // branch here.
                    when (emptyContent) {
                        is EmptyState.Important -> {
                            EmptyImportantContentElement(
                                title = emptyContent.title,
                                description = emptyContent.description,
                                iconId = emptyContent.iconId,
                                action = emptyContent.action
                            )
                        }

                        is EmptyState.Message -> {
                            TitleWithSubtitle(
                                text = emptyContent.title, statusType = emptyContent.subTitle
                            )
                        }

                        // Default has no payload, so its text comes from a string resource
                        // instead.
                        EmptyState.Default -> {
                            TitleWithSubtitle(
                                text = stringResource(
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

        ContentState.Loading -> {
            // The fixed 120.dp height keeps the loader area from collapsing to the loader's own
            // size, and centres it by contentAlignment.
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

@Composable
fun loadingMoreContent(
    contentState: ContentState,
    loadingMoreState: LoadingMoreState,
    getMore: () -> Unit
) {
    // Idle and Exhausted draw nothing. Only LoadingMore adds a loader, and only LoadingMoreError
    // can show a snackbar.
    when (loadingMoreState) {
        is LoadingMoreState.LoadingMoreError -> {
            // The error snackbar is shown only while the content state is Content. In any other
            // content state a load-more error is not surfaced here.
            if (contentState is ContentState.Content) {
                // remember keyed on getMore keeps the same wrapper lambda across recompositions
                // and makes a new one only when getMore changes.
                showErrorSnackbar(
                    remember(getMore) { { getMore() } }, loadingMoreState.throwable
                )
            }
        }

        LoadingMoreState.LoadingMore -> {
            gridItemLoader()
        }

        LoadingMoreState.Idle -> {
            //nothing do
        }

        LoadingMoreState.Exhausted -> {}
    }
}
