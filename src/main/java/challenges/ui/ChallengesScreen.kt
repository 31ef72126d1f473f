package challenges.ui

import app.store.StoreLambda as ActionSender
import app.paging.PagingAction
import challenges.ChallengesAction
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import challenges.ChallengesState
import app.challenges.ui.ChallengeItem
import app.paging.ui.EmptyState
import app.paging.ui.PagingColumn
import theme.AppTheme

/**
 * Paged challenge list. minCellWidth and minCellHeight are passed to stringResource, so callers
 * must supply valid string resource ids, not sizes.
 */
@Composable
internal fun Content(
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
  // GetMore, and reload sends Refresh through sendAction.
  PagingColumn(
    pageState = pagingState,
    itemContent = { index ->
        ChallengeItem(
            challenge = pagingState.items[index],
            formatter = formatter,
            onChallengeClick = onChallengeClick,
        )
    },
    itemKey = { pagingState.items[it].id },
    modifier = modifier
        .background(AppTheme.colors.backgroundPrimary, RectangleShape)
        .padding(horizontal = AppTheme.dimens.horizontalPadding),
    getMore = { sendAction(ChallengesAction.Paging(PagingAction.GetMore)) },
    reload = { sendAction(ChallengesAction.Paging(PagingAction.Refresh)) },
    contentAlignment = Alignment.TopCenter,
    // Both values are string resource ids shown when the list is empty
    emptyContent = EmptyState.CustomText(
        title = stringResource(minCellWidth),
        description = stringResource(minCellHeight),
    )
  )
}
