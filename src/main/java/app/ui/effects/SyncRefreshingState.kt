package app.ui.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Copies [isRefreshing] (the screen state's refresh flag) into a separately held refresh flag
 * through [setRefreshing], each time it changes.
 */
@Composable
fun SyncRefreshingState(setRefreshing: (Boolean) -> Unit, isRefreshing: Boolean) {
    LaunchedEffect(isRefreshing) {
        setRefreshing(isRefreshing)
    }
}
