/*
 * Immutable holder pairing one subtitle cue with the start and end time values given at
 * construction.
 */
package subtitle.webvtt;

import cue.SubtitleCue;

public final class TimedCue {
    public final long endTimeUs;
    public final SubtitleCue cue;
    public final long startTimeUs;

    public TimedCue(SubtitleCue cue, long startTimeUs, long endTimeUs) {
        this.cue = cue;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }
}
