/*
 * Builds one Video/Ads/Button/Tap analytics event when invoked on an EventBuilder. The event name
 * comes from nested tokens, and the event carries the frame id, the press and show times, and the
 * button name.
 */
package analytics2

import analytics.events.EventBuilder
import kotlinx.datetime.Instant

public class AdButtonTapLambda(
    private val frameId: String,
    private val pressedAt: Instant,
    private val showedAt: Instant,
    private val buttonName: String,
) : Function1<EventBuilder, Unit> {
  public override operator fun invoke(p1: EventBuilder) {
    val builder = p1
    builder.tokens.nested("Video").nested("Ads").nested("Button").tokenFor("Tap")
    builder.putString("frame_id", frameId)
    // Both instants are stored as epoch milliseconds.
    builder.addLong(pressedAt.toEpochMilliseconds(), "pressed_at")
    // addLong takes the value before the key, the reverse of putString's key-then-value order.
    builder.addLong(showedAt.toEpochMilliseconds(), "showed_at")
    builder.putString("button_name", buttonName)
  }
}
