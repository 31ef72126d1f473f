/*
 * Shows a user's videos as a three-column paging grid. VideoPagingGrid turns string resource ids
 * into text and passes everything to BasePagingGrid, which builds the grid. Reload and load-more
 * requests are sent through the store lambda as paging events.
 */
package app.compose.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.paging.PagingState
import app.paging.PagingAction
import app.paging.PagingEvent
import app.paging.ui.EmptyState.CustomText
import app.paging.ui.EmptyState.Important as ImportantText
import app.store.StoreLambda
import app.ui.content.pagingGrid
import app.video.VideoItem
import app.video.VideoItemElement
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.user.video.domain.model.UserVideoEntity

/**
 * This gap is used both between columns and between rows. It does not change with the gridSpacing
 * argument, which only sets the grid's top padding.
 */
val GridSpacing = 1.5.dp

/**
 * Resolves the empty-state title and description ids with stringResource, so it must run inside
 * composition. All other arguments pass through unchanged.
 */
@Composable
fun VideoPagingGrid(
  emptyTitle: Int,
  emptyDescription: Int,
  state: PagingState<String, UserVideoEntity>,
  onVideoClick: (String, String) -> Unit,
  sendAction: StoreLambda,
  gridSpacing: Dp,
  scrollableBottomContent: @Composable () -> Unit = ComposableSingletons.fadeInContent,
  scrollableTopContent: @Composable () -> Unit = ComposableSingletons.loadingContent,
  emptyAction: (() -> Unit)? = null
) = BasePagingGrid(
  emptyTitle = stringResource(id = emptyTitle),
  emptyDescription = stringResource(id = emptyDescription),
  state = state,
  onVideoClick = onVideoClick,
  sendAction = sendAction,
  gridSpacing = gridSpacing,
  scrollableBottomContent = scrollableBottomContent,
  scrollableTopContent = scrollableTopContent,
  emptyAction = emptyAction
)

/**
 * Takes already-resolved strings, so callers that hold text rather than resource ids can use the
 * grid directly.
 */
@Composable
fun BasePagingGrid(
  emptyTitle: String,
  emptyDescription: String,
  state: PagingState<String, UserVideoEntity>,
  onVideoClick: (String, String) -> Unit,
  sendAction: StoreLambda,
  gridSpacing: Dp,
  scrollableBottomContent: @Composable () -> Unit,
  scrollableTopContent: @Composable () -> Unit,
  emptyAction: (() -> Unit)? = null
) {
  // With an emptyAction, the empty state shows a try-again label wired to that action; without
  // one, it shows only text. Items are keyed by id so they keep their identity as pages load.
  pagingGrid(
    modifier = Modifier
      .fillMaxSize()
      .background(color = ThemedSurface.componentTheme.backgroundPrimary)
      .padding(top = gridSpacing),
    pageState = state,
    headerContent = scrollableTopContent,
    footerContent = scrollableBottomContent,
    emptyContent = emptyAction?.let { ImportantText(it, emptyTitle, emptyDescription, stringResource(id = R.string.try_again)) }
      ?: CustomText(emptyTitle, emptyDescription),
    horizontalArrangement = Arrangement.spacedBy(space = GridSpacing),
    verticalArrangement = Arrangement.spacedBy(space = GridSpacing),
    columnCount = 3,
    itemContent = { video ->
      VideoItemElement(
        videoItem = VideoItem(video),
        onClick = onVideoClick
      )
    },
    key = { it.id },
    reload = { sendAction(PagingEvent.LoadMoreAction(PagingAction.Reload)) },
    getMore = { sendAction(PagingEvent.LoadMoreAction(PagingAction.GetMore)) },
    reverseLayout = false
  )
}
