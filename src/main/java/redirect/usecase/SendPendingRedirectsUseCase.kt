/*
 * Sends the current user's pending redirects: it first obtains the user id, then passes it to the
 * repository's send call.
 */
package redirect.usecase

import app.redirect.data.RedirectRepository
import usecase.GetCurrentUserIdUseCase

class SendPendingRedirectsUseCase(
    private val currentUserIdUseCase: GetCurrentUserIdUseCase,
    private val redirectRepository: RedirectRepository
) {
    suspend operator fun invoke() {
        val userId = currentUserIdUseCase.execute()
        redirectRepository.sendPendingRedirects(userId)
    }
}
