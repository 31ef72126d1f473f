package uservideo

import us.calrivo.user.video.domain.UserVideoRepository

/**
 * Operations on the user's own videos shown in the feed.
 */
internal class UserVideoFeedUseCase(
  private val userVideoRepository: UserVideoRepository,
) {
  /** Deletes the user's video on the server and returns the id of the deleted video. */
  suspend fun deleteVideo(videoId: String): String {
    userVideoRepository.deleteUserVideo(videoId)
    return videoId
  }
}
