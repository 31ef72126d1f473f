package us.calrivo.content.region.controller.settings

import analytics.events.EventBuilder
import analytics.events.Tracker

class ContentRegionTrack(
    private val track: Tracker,
    val screenName: String
) {
    /** Where the screen's side effects send their events: this track, through [dispatch]. */
    val dispatcher: ContentRegionTrack get() = this

    /** Tracks one event; [buildEvent] fills in its tokens under the screen name. */
    fun dispatch(buildEvent: (EventBuilder) -> Any?) = track.track { buildEvent(this) }

    /**
     * Declared here but never used by this class.
     */
    enum class ContentRegionSource {
        Feed,
        ContentSettings
    }
}
