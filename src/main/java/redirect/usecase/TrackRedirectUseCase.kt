/*
 * Records a redirect through the repository and then runs SendPendingRedirectsUseCase; the two
 * suspend calls run in order, so sending starts only after submitRequest returns.
 */
package redirect.usecase

import redirect.Redirect
import app.redirect.data.RedirectRepository

class TrackRedirectUseCase(
    private val redirectRepository: RedirectRepository,
    private val sendPendingRedirectsUseCase: SendPendingRedirectsUseCase
) {

    suspend operator fun invoke(redirect: Redirect) {
        redirectRepository.submitRequest(redirect)
        sendPendingRedirectsUseCase()
    }
}
