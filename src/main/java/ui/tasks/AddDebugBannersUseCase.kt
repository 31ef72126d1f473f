/*
 * Gets the current user's id and passes it to the banner handler's handleEvent, using an empty
 * string when there is no id.
 */
package ui.tasks

import app.banner.api.ActionHandler
import usecase.GetCurrentUserIdUseCase

class AddDebugBannersUseCase(
  private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
  private val debugBannerRepository: ActionHandler,
) {
  suspend operator fun invoke() {
    val userId = getCurrentUserIdUseCase.execute() ?: ""
    debugBannerRepository.handleEvent(userId)
  }
}
