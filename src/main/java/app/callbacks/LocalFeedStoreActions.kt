package app.callbacks

import app.feed.action.CloseScreen
import app.feed.action.Load
import app.feed.action.LoadMore
import app.feed.action.Refresh
import app.store.StoreLambda
import us.calrivo.videofeed.controller.store.VideosFeedState

// Store actions of the local video feed's body, sent through the feed store's send lambda.

/** Pull-to-refresh: reloads the feed from its first page. */
fun StoreLambda.refresh() {
    invoke(Refresh)
}

/** After a failed load: loads the feed of the same source again. */
fun StoreLambda.retry(state: VideosFeedState) {
    invoke(Load(state.feedSource))
}

/** Back button: the store answers with the intent that closes the screen. */
fun StoreLambda.close() {
    invoke(CloseScreen)
}

/**
 * A settled page: once it reaches the second-to-last loaded card the next page is requested, as
 * in the main feed.
 */
fun StoreLambda.onPageChanged(state: VideosFeedState, index: Int) {
    val thresholdIndex = state.frames.getOrNull()?.lastIndex?.minus(1)
    if (thresholdIndex != null && index >= thresholdIndex) invoke(LoadMore)
}
