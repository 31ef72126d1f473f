/*
 * Gets the current user's id and hands it to the banner handler's handleAction, using an empty
 * string when the id is null.
 */
package ui.tasks

import app.banner.api.ActionHandler
import usecase.GetCurrentUserIdUseCase

class ClearDebugBannersUseCase(
  private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
  private val debugBannerRepository: ActionHandler,
) {
  suspend operator fun invoke() {
    val userId = getCurrentUserIdUseCase.execute()
    debugBannerRepository.handleAction(userId ?: "")
  }
}
