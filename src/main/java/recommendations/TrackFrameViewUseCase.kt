package recommendations

import app.deferredwork.DeferredWorker
import app.videoview.SystemCard
import app.videoview.SystemVideoViewDeferredWorkArgs
import app.videoview.ViewSession
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import uservideo.TrackUserVideoViewUseCase
import video.viewdata.UserVideoItemViewData

/**
 * Reports a finished view of a feed video to the server, which ranks the recommendations by it: an
 * ads video through the deferred system video view work, a user video through the deferred user
 * video view work. Regular (non-video) frames have no server view; their trackers report them.
 */
class TrackFrameViewUseCase(
    private val deferredWork: DeferredWorker,
    private val trackUserVideoViewUseCase: TrackUserVideoViewUseCase,
) {

    suspend fun trackFrameView(viewSession: ViewSession<*>, viewSource: ViewSourceEntity) {
        if (viewSession !is ViewSession.Video<*>) return
        val viewData = viewSession.viewData
        when (val frame = viewSession.frame) {
            // A failure to schedule an ads view is dropped; it never reaches the feed.
            is SystemCard.VideoCard -> runCatching {
                deferredWork.run(SystemVideoViewDeferredWorkArgs(frame, viewData, viewSource))
            }
            is SystemCard.UserVideoCard ->
                trackUserVideoViewUseCase.execute(UserVideoItemViewData(frame.video, viewData), viewSource)
            else -> Unit
        }
    }
}
