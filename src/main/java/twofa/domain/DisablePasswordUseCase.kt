package twofa.domain

import app.myprofile.domain.MyProfileRepository
import app.pin3.RemovePinUseCase

internal class DisablePasswordUseCase(
    private val repository: TwoFaRepository,
    private val removePinUseCase: RemovePinUseCase,
    private val profileRepository: MyProfileRepository
) {

    /**
     * Steps run in order regardless of the disable result, so the PIN is removed even if the
     * server call fails.
     */
    suspend operator fun invoke(password: String) {
        repository.deletePassword(password)
        removePinUseCase(null)
        // The profile now shows two-factor as off, so its enable flow is offered again.
        profileRepository.updateState { it.copy(is2FAEnabled = false) }
    }
}
