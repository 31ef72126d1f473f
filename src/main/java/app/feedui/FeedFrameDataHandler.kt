/*
 * Builds a click callback for an ads card that sends the card together with the current playback
 * frame data.
 */
package app.feedui

import app.feed.action.AdsVideoButtonClick
import app.playback.PlaybackHolder
import app.store.StoreLambda
import app.videoview.FeedFrame.AdsVideoCard

fun FeedFrameDataHandler(
    frameDataHandlerProvider: () -> PlaybackHolder?,
    sendAction: StoreLambda,
    frame: AdsVideoCard
): (AdsVideoCard) -> Unit = {
    val handler = frameDataHandlerProvider()
    if (handler != null) {
        // Nothing is sent if there is no holder or it returns no frame data.
        val frameData = handler.frameData(true)
        if (frameData != null) {
            sendAction(AdsVideoButtonClick(frame, frameData.payload()))
        }
    }
}
