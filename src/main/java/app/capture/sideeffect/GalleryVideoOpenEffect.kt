/*
 * Handles a video picked from the gallery by resolving its URI to a path, reading its duration in
 * milliseconds and dispatching exactly one intent: Dismiss below the minimum limit,
 * OpenVideoProcessScreen within the limits, and Retake above the maximum. An IOException from path
 * resolution or the duration lookup is logged and turns into Shutter.
 */
package app.capture.sideeffect

import app.capture.state.VideoCaptureEvent
import app.capture.state.VideoCaptureIntent
import app.logging.Logger2
import app.media.PathValueProvider
import gallery.GalleryFileRepository
import app.mvi.EffectHandler
import java.io.IOException
import udf.composite.SideEffect
import us.calrivo.video.capture.controller.VideoDurationLimit

class GalleryVideoOpenEffect(
    private val eventDispatcher: EffectHandler<VideoCaptureIntent>,
    private val videoDurationExtractor: PathValueProvider,
    private val galleryFileRepository: GalleryFileRepository,
    private val errorLog: Logger2,
) : SideEffect<VideoCaptureEvent.VideoFromGallerySelected> {

    override suspend fun handle(action: VideoCaptureEvent.VideoFromGallerySelected) {
        try {
            val videoPath =
                galleryFileRepository.resolvePath(action.videoUri)
            // duration in milliseconds
            val videoDuration =
                videoDurationExtractor.getLongValue(videoPath)
            // The minimum check comes first, so both bounds are inclusive: a duration exactly at
            // MIN_LIMIT or exactly at MAX_LIMIT opens the processing screen with the resolved
            // path.
            when {
                videoDuration < VideoDurationLimit.MIN_LIMIT.duration.inWholeMilliseconds -> eventDispatcher.handleEffect(
                    VideoCaptureIntent.Dismiss
                )
                videoDuration <= VideoDurationLimit.MAX_LIMIT.duration.inWholeMilliseconds -> eventDispatcher.handleEffect(
                    VideoCaptureIntent.OpenVideoProcessScreen(videoPath)
                )
                else -> eventDispatcher.handleEffect(VideoCaptureIntent.Retake)
            }
        } catch (ex: IOException) {
            errorLog.log(
                "[IMPORTANT] Failed to open video from gallery by URI: ${action.videoUri}, error: ${ex.message}"
            )
            eventDispatcher.handleEffect(VideoCaptureIntent.Shutter)
        }
    }
}
