/*
 * Base for per-card trackers that send events through a shared Tracker; subclasses append
 * card-specific payloads and delegate to these methods. An appearance is recorded as
 * Feed/<feedName>/Appear and carries every given payload.
 */
package analytics2

import analytics.events.Param
import analytics.events.Tracker
import app.videoview.SystemCard.SystemContent as Frame
import challenge.sideeffects.ActionLambda

public abstract class BaseFrameTracker<T : Frame>(
    public val track: Tracker,
    public val feedName: String,
) {
  public open fun trackAppear(frame: T, vararg payloads: Param<*>) {
    track.track { FeedAppearLambda(payloads, 0, this@BaseFrameTracker).invoke(this) }
  }

  public open fun trackEvent(frame: T, vararg payloads: Param<*>) {
    track.track { ActionLambda(payloads, 1, this@BaseFrameTracker).invoke(this) }
  }
}
