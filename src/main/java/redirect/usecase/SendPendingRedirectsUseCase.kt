package redirect.usecase

import twofa.gateway.TwoFaGateway
import usecase.GetCurrentUserIdUseCase

/**
 * Submits whatever redirect clicks are still pending for the user returned by the current-user
 * lookup.
 */
class SendPendingRedirectsUseCase(
    private val currentUserIdUseCase: GetCurrentUserIdUseCase,
    private val redirectRepository: TwoFaGateway
) {
    suspend operator fun invoke() {
        val userId = currentUserIdUseCase()
        redirectRepository.trySubmitPending(userId)
    }
}
