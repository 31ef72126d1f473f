package challenges.ui

import actions.ActionSender
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import challenges.ChallengesState
import app.challenges.ui.ChallengeComposables
import app.paging.ui.EmptyState
import app.paging.ui.PagingColumn
import theme.AppTheme

/**
 * Paged challenge list. minCellWidth and minCellHeight are passed to stringResource, so callers
 * must supply valid string resource ids, not sizes.
 */
@Composable
fun Content(
  minCellWidth: Int,
  minCellHeight: Int,
  state: ChallengesState,
  formatter: ChallengesFormatter,
  onChallengeClick: (String) -> Unit,
  sendAction: ActionSender,
  modifier: Modifier = Modifier,

  ) {
  // The list follows this paging state, so loading and empty states come from the state rather
  // than from this function.
  val pagingState = state.pagingState
  // Rows are keyed by id, so ids must be unique across loaded pages. Reaching the end sends
  // LoadMore, and reload sends Refresh through sendAction.
  PagingColumn(
    pageState = pagingState,
    itemContent = {
        ChallengeComposables.ChallengeItem(
            item = it,
            formatter = formatter,
            onChallengeClick = onChallengeClick,
        )
    },
    key = { it.id },
    modifier = modifier
        .background(AppTheme.colors.background, RectangleShape)
        .padding(horizontal = AppTheme.dimens.horizontalPadding),
    getMore = { sendAction(ChallengesAction.LoadMore) },
    reload = { sendAction(ChallengesAction.Refresh) },
    contentAlignment = Alignment.b,
    // Both values are string resource ids shown when the list is empty
    emptyContent = EmptyState.CustomText(
        title = stringResource(minCellWidth),
        subtitle = stringResource(minCellHeight),
    )
  )
}
