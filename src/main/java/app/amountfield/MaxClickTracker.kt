/*
 * Used as a click handler: it sends a VideoModules event through the tracker, then runs
 * onMaxClick.
 */
package app.amountfield

import app.video.repository.VideoModules

class MaxClickTracker(
    private val tracker: TrackHolder,
    private val onMaxClick: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        tracker.track.send(VideoModules())
        onMaxClick()
    }
}
