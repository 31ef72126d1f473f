/*
 * Checks a recorded video's duration and dispatches one intent: OpenVideoProcessScreen within the
 * limits, Retake above the maximum, and Dismiss below the minimum. Unlike the gallery effect, it
 * measures the event's URI directly and lets exceptions from the duration lookup propagate.
 */
package app.capture.sideeffect

import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.media.PathValueProvider
import gallery.GalleryFileRepository
import app.mvi.EffectHandler
import udf.composite.SideEffect
import us.calrivo.video.capture.controller.VideoDurationLimit

class VideoRecordedSideEffect(
    private val eventDispatcher: EffectHandler<VideoCaptureIntent>,
    private val videoDurationExtractor: PathValueProvider,
    private val galleryFileRepository: GalleryFileRepository,
) : SideEffect<VideoCaptureEvent.VideoRecorded> {

    override suspend fun handle(action: VideoCaptureEvent.VideoRecorded) {
        val videoUri = action.videoUri
        // duration in milliseconds
        val recordedVideoDuration = videoDurationExtractor
            .getLongValue(videoUri)
        when {
            // Both bounds are inclusive, so a duration equal to MIN_LIMIT or MAX_LIMIT counts as
            // valid.
            recordedVideoDuration >= VideoDurationLimit.MIN_LIMIT.duration.inWholeMilliseconds -> {
                // video was recorded successfully
                if (recordedVideoDuration > VideoDurationLimit.MAX_LIMIT.duration.inWholeMilliseconds) {
                    // user recorded video is too long. ask to re-record
                    eventDispatcher.handleEffect(VideoCaptureIntent.Retake)
                } else {
                    eventDispatcher.handleEffect(VideoCaptureIntent.OpenVideoProcessScreen(videoUri))
                }
            }
            else -> {
                // runCatching swallows any exception from prepare, so Dismiss is still dispatched
                // even if preparing the short file fails.
                galleryFileRepository.runCatching { prepare(videoUri) }
                // do nothing if prepare failed
                eventDispatcher.handleEffect(VideoCaptureIntent.Dismiss)
            }
        }
    }
}
