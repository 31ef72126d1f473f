/*
 * Wraps a user video repository, received through its constructor, for internal use.
 */
package uservideo

import us.calrivo.user.video.domain.UserVideoRepository

internal class UserVideoObserveUseCase(
  private val userVideoRepository: UserVideoRepository
) {

}
