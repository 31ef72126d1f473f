/*
 * Shows the activity feed by passing the Koin-resolved view model's state stream to the feed
 * content, then adding shared screen effects.
 */
package us.calrivo.app.activityfeed

import androidx.compose.runtime.Composable
import common.ScreenEffects
import feed.ActivityFeedContent
import app.di13.EventViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun ActivityFeedScreen() {
    val viewModel = koinViewModel<EventViewModel> { parametersOf() }
    val store = viewModel.store

    ActivityFeedContent(store.stateObservable)
    ScreenEffects()
}
