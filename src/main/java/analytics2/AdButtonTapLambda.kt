package analytics2

import analytics.events.EventBuilder
import kotlinx.datetime.Instant

/**
 * Builds the Video/Ads/Button/Tap event with frame id, both instants and the button name.
 */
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
    // Both instants go through j() before being stored as longs.
    builder.addLong(pressedAt.j(), "pressed_at")
    builder.addLong(showedAt.j(), "showed_at")
    builder.putString("button_name", buttonName)
  }
}
