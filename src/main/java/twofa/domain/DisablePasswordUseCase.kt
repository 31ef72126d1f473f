package twofa.domain

import app.myprofile.domain.MyProfileRepository
import pin.usecase.RemovePinUseCase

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
        repository.disablePassword(password)
        removePinUseCase(null)
        // Profile state is refreshed with the two-factor flow included after disabling.
        profileRepository.updateState(includeTwoFAFlow = true)
    }
}
