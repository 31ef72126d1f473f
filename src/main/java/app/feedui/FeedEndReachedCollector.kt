/*
 * Requests the next page of frames when the viewed page nears the end.
 */
package app.feedui

import androidx.compose.runtime.State
import app.feed.action.LoadMore
import app.session.Result
import app.store.StoreLambda
import us.calrivo.videofeed.controller.store.VideosFeedState

// Dispatches LoadMore once the current page reaches the second-to-last frame.
suspend fun FeedEndReachedCollector(
    state: VideosFeedState,
    sendAction: StoreLambda,
    pageIndexState: State<Int>
) {
    // With 10 frames, lastIndex 9 gives threshold 8; frames that are not Success give null, so
    // nothing is sent.
    val thresholdIndex = (state.frames as? Result.Success)?.content?.lastIndex?.minus(1)
    if (thresholdIndex != null && pageIndexState.value >= thresholdIndex)
        sendAction(LoadMore)
}
