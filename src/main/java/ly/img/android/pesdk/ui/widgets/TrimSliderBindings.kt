package ly.img.android.pesdk.ui.widgets

import android.graphics.Rect
import android.view.View
import app.pool.RectPool
import app.pool.ResourceHolder
import composition.VideoCompositionPart
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.constant.RectEdge
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState

// The names under which the trim sliders (TrimSlider, TrimSpriteSlider, AudioPlayWindowSliderView)
// use the editor's state, composition parts, pools and tooltip, bound to the members these have.

/** The tooltip the sliders show while a thumb is dragged. */
internal typealias Tooltip = ArrowTooltip

/** Shows a tooltip with [text] above [anchor]. */
internal fun ArrowTooltip.Builder.show(anchor: View, text: String): ArrowTooltip = create(anchor, text)

internal fun ArrowTooltip.dismiss() = release()

/** Moves the tooltip's tip to [x], [y] in the anchor's coordinates. */
internal fun ArrowTooltip.moveTo(x: Float, y: Float) = positionAt(x, y)

/** Where in its source the part starts; the trim start of the source video. */
internal var VideoCompositionPart.trimStartInNano: Long
    get() = trimStart
    set(value) {
        trimStart = value
    }

/** Where in its source the part ends; 0 or less: at the end of the source. */
internal var VideoCompositionPart.trimEndInNano: Long
    get() = trimEnd
    set(value) {
        trimEnd = value
    }

/** Length of the part's source video, the range a slider of one part shows. */
internal val VideoCompositionPart.durationInNano: Long
    get() = sourceDuration

internal val VideoCompositionPart.globalStartInNano: Long
    get() = startTime

internal val VideoCompositionPart.globalEndInNano: Long
    get() = endTime

/** The source time shown at composition time [globalTime]; [clamp] keeps it inside the trim. */
internal fun VideoCompositionPart.toSourceTime(globalTime: Long, clamp: Boolean): Long = getSourceTime(globalTime, clamp)

/** The composition time at which source time [sourceTime] shows. */
internal fun VideoCompositionPart.toGlobalTime(sourceTime: Long): Long = toTimelineTime(sourceTime)

/**
 * The part at composition time [time] (or [partIndexOffset] parts after it), on the whole
 * composition regardless of the trim; with [clampToEnd], times past either end give the first or
 * last part.
 */
internal fun VideoCompositionSettings.getVideoPartAt(time: Long, partIndexOffset: Int, clampToEnd: Boolean): VideoCompositionPart? {
    getPartAt(time, partIndexOffset, false, true)?.let { return it }
    if (!clampToEnd) return null
    val end = acquirePartListReadLock2 { videos.lastOrNull()?.endTime } ?: return null
    return getPartAt(time.coerceIn(0L, end), partIndexOffset, false, true)
}

/** Trim start as set (the raw value; the slider applies its own limits). */
internal var TrimSettings.startTimeInNano: Long
    get() = getStartTimeValue()
    set(value) = setStartTimeValue(value)

/** Trim end as set; less than 0: none (the video's end). */
internal var TrimSettings.endTimeInNano: Long
    get() = end
    set(value) = setEndTimeValue(value)

internal fun TrimSettings.setStartTime(value: Long) = setStartTimeValue(value)

internal val TrimSettings.minimumTrimDurationInNano: Long
    get() = getMinimalVideoLengthValue()

internal val TrimSettings.maximumTrimDurationInNano: Long
    get() = getMaximumVideoLengthInNanosecondsValue()

internal val TrimSettings.videoDurationInNano: Long
    get() = getVideoDuration()

/** Trim start, in nanoseconds. */
internal val TrimSettings.startInNanoseconds: Long
    get() = getStartTime()

/** Length of the trimmed video, in nanoseconds. */
internal val TrimSettings.lengthInNanoseconds: Long
    get() = getEndTime() - getStartTime()

internal val VideoState.presentationTimeInNano: Long
    get() = presentationTime

/** Length of the whole video (the composition), in nanoseconds. */
internal val VideoState.totalDurationInNano: Long
    get() = duration

/** Starts a seek: [preventPlayback] stops playback for it, [exact] asks for exact frames. */
internal fun VideoState.startSeeking(preventPlayback: Boolean, exact: Boolean) = startSeek(preventPlayback, exact)

/** A pooled empty rect. */
internal fun RectPool.obtain(): Rect = obtainEmpty()

/** The rect a resource holder returns to [RectPool] when it is recycled. */
internal var ResourceHolder.rect: Rect?
    get() = resource as? Rect
    set(value) {
        resource = value
    }

/** Applies the rect's constraints again after its edges were set directly; [pinPoint] stays in place. */
internal fun MultiRect.invalidateBounds(pinPoint: RectEdge?) = applyConstraints(pinPoint)

/** Length of the audio track, in nanoseconds. */
internal val AudioSource.FormatInfo.durationInNanoseconds: Long
    get() = durationInNano
