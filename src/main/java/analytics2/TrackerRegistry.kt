/*
 * Holds a list of frame trackers, each of which may be for a different card type.
 */
package analytics2

public class TrackerRegistry(
    public val trackers: List<BaseFrameTracker<*>>,
)
