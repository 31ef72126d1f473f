package analytics2

import analytics.events.Tracker

/**
 * Holds a single Tracker and adds no behaviour.
 */
public class TrackContainer(
    public val track: Tracker,
)
