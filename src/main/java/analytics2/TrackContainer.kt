package analytics2

import analytics.events.Tracker
import app.videoview.SystemCard.VideoCard

/**
 * Holds the Tracker of the ads videos in the feed (Video/Ads/... events).
 */
public class TrackContainer(
    public val track: Tracker,
) {
  /** The menu of the ads video [frameId] was opened. */
  public fun trackMenuTap(frameId: String) {
    track.track { FeedTapLambda(frameId, 0).invoke(this) }
  }

  /** "Show more" was tapped on the description of the ads video [frame]. */
  public fun onShowMoreClick(frame: VideoCard) {
    track.track {
      tokens.nested("Video").nested("Ads").nested("ShowMore").tokenFor("Tap")
      putString("frame_id", frame.id)
    }
  }
}
