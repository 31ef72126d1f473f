/*
 * Renders the users list inside a content screen and sends every gesture to sendAction as a Paging
 * action: pull-to-refresh sends Refresh, reaching the end sends GetMore, and retry sends Reload.
 * Row clicks go to the same sendAction. Pull-to-refresh is offered only when enabled is true. The
 * swipe indicator follows the paging content state, and the text shown for an empty list depends
 * on whether loading failed.
 */
package app.events

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.paging.PagingAction
import app.paging.PagingState
import app.paging.ui.EmptyState
import app.paging.ui.PagingColumn
import app.mvi.Action
import theme.AppTheme
import app.ui.effects.SyncRefreshingState
import app.ui.compose.rememberState as rememberMutableState
import app.users.Paging
import app.users.UsersState
import us.calrivo.R
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import us.calrivo.coreui.compose.uicomponents.content.RefreshMode
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

@Composable
internal fun UsersBody(
    snackbarHostState: SnackbarHostState,
    sendAction: (Action) -> Unit,
    state: UsersState,
    enabled: Boolean,
) {
    // Created as not refreshing. Its flag is then overwritten on each recomposition, so it never
    // holds the gesture's own state for long.
    val swipeRefreshState = rememberSwipeRefreshState(false)
    val isPageRefreshing = state.pagingState.contentState == PagingState.ContentState.RefreshingContent
    // The swipe indicator follows a separately held flag that is kept in sync with the page state
    val (isRefreshing, setRefreshing) = rememberMutableState(false)
    SyncRefreshingState(setRefreshing, isPageRefreshing)
    // Copied on every recomposition, so the indicator shows what the page state says rather than
    // what the gesture last set.
    swipeRefreshState.isRefreshing = isRefreshing
    // When disabled, no refresh callback is registered, so a swipe cannot send Refresh.
    val refreshMode = if (enabled) {
        RefreshMode.Enabled({ sendAction(Paging(PagingAction.Refresh)) }, swipeRefreshState)
    } else {
        RefreshMode.Disabled
    }
    StatelessContentScreen(
        snackbarHostState,
        refreshMode,
        null,
        null,
        false,
        true,
    ) {
        // A failed load shows the error message; any other state shows the empty-results text.
        val emptyTextRes = when (state.pagingState.contentState) {
            is PagingState.ContentState.Error -> {
                R.string.error_ocurred
            }
            else -> {
                R.string.empty_results
            }
        }
        // The item and its key are both read from state.pagingState.items at the index
        // PagingColumn passes in.
        PagingColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = AppTheme.dimensions.listTopPadding),
            pageState = state.pagingState,
            itemContent = { index ->
                UserItemElement(state.pagingState.items[index], sendAction)
            },
            itemKey = { index -> state.pagingState.items[index].userId },
            getMore = { sendAction(Paging(PagingAction.GetMore)) },
            reload = { sendAction(Paging(PagingAction.Reload)) },
            contentAlignment = Alignment.Center,
            emptyContent = EmptyState.CustomText(stringResource(emptyTextRes), null),
        )
    }
}
