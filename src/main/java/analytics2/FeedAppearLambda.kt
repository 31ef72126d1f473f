package analytics2

import analytics.events.EventBuilder
import analytics.events.Param
import kotlin.collections.addAll

// kind 0 tracks a feed appearance, any other kind forwards challenge text input to the view model
public class FeedAppearLambda(
    private val first: Any?,
    private val kind: Int,
    private val second: Any?,
) : Function1<Any?, Any?> {
  /**
   * The meaning of first and second depends on kind; a wrong pairing fails with ClassCastException
   * at the casts.
   */
  public override operator fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> {
        val builder = p1 as EventBuilder
        @Suppress("UNCHECKED_CAST")
        val payloads = first as Array<Param<*>>
        val tracker = second as BaseFrameTracker<*>
        builder.tokens.nested("Feed").nested(tracker.feedName).tokenFor("Appear")
        // Payloads are appended after the event token, so trackers that add extra entries have
        // them placed after the caller's own.
        builder.params.addAll(payloads)
        return Unit
      }
      else -> throw IllegalArgumentException("kind $kind")
    }
  }
}
