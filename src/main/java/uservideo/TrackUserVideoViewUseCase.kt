package uservideo

import app.deferredwork.DeferredWorker
import us.calrivo.user.video.domain.analytics.ViewSourceEntity
import video.viewdata.UserVideoItem
import video.viewdata.UserVideoViewDeferredWorkArgs

class TrackUserVideoViewUseCase(
  private val deferredWork: DeferredWorker,
) {
  suspend fun execute(
    videoItem: UserVideoItem,
    viewSource: ViewSourceEntity,
  ) {
    // Any failure building args or scheduling work is swallowed, so tracking never throws to the
    // caller.
    runCatching {
      val args = UserVideoViewDeferredWorkArgs(
        userVideoItem = videoItem,
        viewSourceEntity = viewSource,
      )
      deferredWork.run(args)
    }
  }
}
