package uservideo

import us.calrivo.user.video.domain.UserVideoRepository

/**
 * Holds the repository but exposes no operations yet.
 */
internal class UserVideoFeedUseCase(
  private val userVideoRepository: UserVideoRepository,
) {

}
