package app.events

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.paging.PageState
import app.paging.ui.EmptyContent
import app.paging.ui.PagingColumn
import app.store.StoreLambda
import app.theme.AppTheme
import app.ui.effects.SyncRefreshingState
import app.ui.state.rememberMutableState
import app.users.UsersAction
import app.users.UsersState
import app.users.model.UserCollectionEntity
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import us.calrivo.coreui.compose.uicomponents.content.RefreshMode
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

/**
 * Renders the paged users list with pull-to-refresh; paging, reload and refresh are all sent as
 * actions through sendAction.
 */
@Composable
fun UsersBody(
    snackbarHostState: SnackbarHostState,
    sendAction: StoreLambda,
    state: UsersState,
    enabled: Boolean,
) {
    val swipeRefreshState = rememberSwipeRefreshState(false)
    val isPageRefreshing = state.pagingState.status == PageState.Status.Refreshing
    // The swipe indicator follows a separately held flag that is kept in sync with the page state
    val (isRefreshing, setRefreshing) = rememberMutableState(false)
    SyncRefreshingState(setRefreshing, isPageRefreshing)
    // Assigned on every recomposition, so the indicator always matches the synced flag.
    swipeRefreshState.isRefreshing = isRefreshing
    // When disabled, swiping neither refreshes nor sends UsersAction.Refresh.
    val refreshMode = if (enabled) {
        RefreshMode.Enabled({ sendAction(UsersAction.Refresh) }, swipeRefreshState)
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
        // Idle, Loading and Error share the error message, so only Empty shows the empty-results
        // text.
        val emptyTextRes = when (state.userCollectionEntity) {
            is UserCollectionEntity.Idle,
            is UserCollectionEntity.Loading,
            is UserCollectionEntity.Error -> {
                R.string.error_ocurred
            }
            is UserCollectionEntity.Empty -> {
                R.string.empty_results
            }
        }
        PagingColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = AppTheme.dimensions.listTopPadding),
            pageState = state.pagingState,
            itemContent = { userSubscription ->
                UserSubscriptionItem(userSubscription, sendAction)
            },
            key = { it.id },
            getMore = { sendAction(UsersAction.LoadMore) },
            reload = { sendAction(UsersAction.Reload) },
            contentAlignment = Alignment.Center,
            emptyContent = EmptyContent.Text(stringResource(emptyTextRes), null),
        )
    }
}
