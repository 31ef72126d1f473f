package analytics2

import analytics.events.Tracker
import us.calrivo.user.video.domain.analytics.ViewSourceEntity

/**
 * Analytics events of the video feed screen.
 */
class FeedTrack(val track: Tracker) {

    /** The follow button of the feed was tapped while watching videos from [source]. */
    fun trackButtonFollowClick(source: ViewSourceEntity) {
        track.track {
            tokens.nested("Feed").nested("Follow").tokenFor("Tap")
            putString("source", source.key)
        }
    }
}
