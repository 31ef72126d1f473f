package feed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import app.mvi.UiState2
import app.store.ObservableState
import nav.ActivityFeedState
import navigation.bar.ui.NavigationBar
import ui.compose2.ComposableHolder
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

/**
 * The activity tab's body: the "Activity feed" bar over the feed's placeholder
 * (ComposableHolder.ACTIVITY_FEED_CONTENT). The screen's name from its state tags the content.
 */
@Composable
fun ActivityFeedContent(state: ObservableState<out UiState2>) {
    val current by state.stateFlow.collectAsState()
    StatelessContentScreen(
        topBar = { NavigationBar(title = stringResource(R.string.activity_feed)) },
        testTag = (current as? ActivityFeedState)?.screenName,
        content = ComposableHolder.ACTIVITY_FEED_CONTENT,
    )
}
