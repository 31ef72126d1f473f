package analytics2

import analytics.events.EventBuilder
import us.calrivo.videofeed.controller.store.VideosFeedState

// kind 0 tracks the ads menu tap for a frame id, any other kind sets the user id on a feed state
public class FeedTapLambda(
    private val id: String,
    private val kind: Int,
) : Function1<Any?, Any?> {
  /**
   * The argument type depends on kind: an EventBuilder for 0, a VideosFeedState otherwise; a
   * mismatch throws ClassCastException.
   */
  public override operator fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> {
        val builder = p1 as EventBuilder
        builder.tokens.nested("Video").nested("Ads").nested("Menu").tokenFor("Tap")
        builder.putString("frame_id", id)
        return Unit
      }
      else -> {
        val state = p1 as VideosFeedState
        // Returns a new state copy with only userId replaced by id.
        return state.copy(userId = id)
      }
    }
  }
}
