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

    /** The Following filter of the feed was tapped (Feed/Following/Tap). */
    val followingClick = FilterTap("Following")

    /** The Recommended filter of the feed was tapped (Feed/Recommended/Tap). */
    val recommendedClick = FilterTap("Recommended")

    /** A tap on one feed filter tab, counted each time [updateStats] is called. */
    inner class FilterTap(private val filterName: String) {
        fun updateStats() {
            track.track { tokens.nested("Feed").nested(filterName).tokenFor("Tap") }
        }
    }
}
