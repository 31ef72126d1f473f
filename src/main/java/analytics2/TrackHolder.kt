/*
 * Holds one Tracker as a read-only property and adds no behaviour.
 */
package analytics2

import analytics.events.Tracker

public class TrackHolder(
    public val track: Tracker,
)
