package redirect.usecase

import app.redirect.RedirectClick
import twofa.gateway.TwoFaGateway

class TrackRedirectUseCase(
    private val redirectRepository: TwoFaGateway,
    private val sendPendingRedirectsUseCase: SendPendingRedirectsUseCase
) {

    /**
     * The click is saved before any submit, so a failed send leaves it pending for a later call.
     */
    suspend operator fun invoke(redirectClick: RedirectClick) {
        redirectRepository.trySaveRedirectClick(redirectClick)
        sendPendingRedirectsUseCase()
    }
}
