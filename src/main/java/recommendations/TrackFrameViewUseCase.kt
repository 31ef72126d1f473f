package recommendations

import app.videoview.SystemCard
import app.videoview.SystemVideoViewEntity
import app.videoview.ViewSession
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import uservideo.TrackUserVideoViewUseCase
import video.viewdata.UserVideoItemViewData
import videos.SystemVideoRepository

/**
 * Reports a finished view of a feed video to the server, which ranks the recommendations by it: an
 * ads video through the system video view endpoint, a user video through the deferred user video
 * view work. Regular (non-video) frames have no server view; their trackers report them.
 */
class TrackFrameViewUseCase(
    private val systemVideoRepository: SystemVideoRepository,
    private val trackUserVideoViewUseCase: TrackUserVideoViewUseCase,
) {

    suspend fun trackFrameView(viewSession: ViewSession<*>, viewSource: ViewSourceEntity) {
        if (viewSession !is ViewSession.Video<*>) return
        val viewData = viewSession.viewData
        when (val frame = viewSession.frame) {
            // A failed report of an ads view is dropped; it never reaches the feed.
            is SystemCard.VideoCard -> runCatching {
                systemVideoRepository.view(
                    SystemVideoViewEntity(frame.viewsKey, viewData.openedAt, viewData.showedAt, viewData.viewDuration)
                )
            }
            is SystemCard.UserVideoCard ->
                trackUserVideoViewUseCase.execute(UserVideoItemViewData(frame.video, viewData), viewSource)
            else -> Unit
        }
    }
}
