/*
 * Packs a viewed video and its view source into deferred-work arguments, then hands them to the
 * deferred worker.
 */
package uservideo

import app.deferredwork.DeferredWorker
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import video.viewdata.UserVideoItemViewData as UserVideoItem
import video.viewdata.UserVideoViewDeferredWorkArgs

class TrackUserVideoViewUseCase(
  private val deferredWork: DeferredWorker,
) {
  suspend fun execute(
    videoItem: UserVideoItem,
    viewSource: ViewSourceEntity,
  ) {
    // Any failure while building the arguments or running the worker is caught and dropped, so
    // tracking errors never reach the caller.
    runCatching {
      val args = UserVideoViewDeferredWorkArgs(
        viewData = videoItem,
        viewSource = viewSource,
      )
      deferredWork.run(args)
    }
  }
}
