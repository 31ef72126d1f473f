/*
 * Records one share of a user video in the repository, then returns the share count to show next.
 */
package uservideo

import us.calrivo.user.video.domain.UserVideoRepository

class IncreaseShareVideoCounterUseCase(
  private val userVideoRepository: UserVideoRepository,
) {
  suspend operator fun invoke(
    userId: String,
    userVideoId: String,
    challengeId: String?,
    currentShareCounter: Long,
  ): Long {
    userVideoRepository.increaseShareVideoCounter(
      userId = userId,
      userVideoId = userVideoId,
      challengeId = challengeId,
    )
    // The count is derived locally rather than reread, so 4 becomes 5; if the repository call
    // throws, nothing is returned.
    return currentShareCounter+1
  }
}
