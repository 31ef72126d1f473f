/*
 * Wraps a system card in a callback that dispatches FrameSelected with the chosen index.
 */
package app.feedui

import app.feed.action.FrameSelected
import app.store.StoreLambda
import app.videoview.FeedFrame.SystemCard

fun FeedFrameSelectedHandler(
    sendAction: StoreLambda,
    frame: SystemCard
): (Int) -> Unit = { index ->
    sendAction(FrameSelected(frame, index))
}
