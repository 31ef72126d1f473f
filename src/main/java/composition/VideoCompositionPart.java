// Stand-in for the editor SDK's VideoCompositionPart (absent from the first commit), written from its
// implementation VideoCompositionSettings.CompositionPartImpl and its callers (VideoState,
// RoxVideoCompositionOperation). Java, so Kotlin callers read the getters as properties.
package composition;

import ly.img.android.pesdk.backend.decoder.AudioSource;
import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.model.state.VideoState;

/**
 * One video of the composition: its source, its trim inside the source and its place on the
 * timeline (all times in nanoseconds), linked to the parts before and after it.
 */
public interface VideoCompositionPart {
    VideoSource getVideoSource();

    AudioSource getAudioSource();

    long getTrimStart();

    void setTrimStart(long trimStart);

    long getTrimEnd();

    void setTrimEnd(long trimEnd);

    /** Length on the timeline: the trimmed span, or the whole source when untrimmed. */
    long getDuration();

    long getSourceDuration();

    /** Start on the timeline (the end of the previous part). */
    long getStartTime();

    long getEndTime();

    /** The time in the source shown at timeline time {@code toTime}; {@code clamp} keeps it inside the trim. */
    long getSourceTime(long toTime, boolean clamp);

    /** The timeline time at which source time {@code sourceTime} shows. */
    long toTimelineTime(long sourceTime);

    boolean isLast();

    boolean isFullLength();

    VideoCompositionPart getNextPart();

    void setNextPart(VideoCompositionPart nextPart);

    VideoCompositionPart getPreviousPart();

    void setPreviousPart(VideoCompositionPart previousPart);

    void addStateListener(VideoState listener);

    void removeStateListener(VideoState listener);

    /** {@link #getStartTime()}, in the nanosecond-named form VideoState calls. */
    default long getStartTimeInNano() {
        return getStartTime();
    }

    /** {@link #getEndTime()}, in the nanosecond-named form VideoState calls. */
    default long getEndTimeInNano() {
        return getEndTime();
    }

    /** {@link #getTrimStart()}: where in the source video the part starts, under the name the trim panel calls. */
    default long videoStartTime() {
        return getTrimStart();
    }

    /** {@link #getSourceTime(long, boolean)}, under the name the trim panel calls. */
    default long convertToVideoTime(long timelineTime, boolean clamp) {
        return getSourceTime(timelineTime, clamp);
    }

    /** {@link #getDuration()}, under the name the trim panel calls. */
    default long videoDuration() {
        return getDuration();
    }

    /** {@link #addStateListener}, under the name VideoState calls. */
    default void addListener(VideoState listener) {
        addStateListener(listener);
    }

    /** {@link #removeStateListener}, under the name VideoState calls. */
    default void removeListener(VideoState listener) {
        removeStateListener(listener);
    }
}
