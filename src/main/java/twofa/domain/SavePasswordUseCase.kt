/*
 * Saves the two-factor password, then marks the profile as having two-factor on; if saving throws,
 * the profile is left unchanged.
 */
package twofa.domain

import app.myprofile.domain.MyProfileRepository

internal class SavePasswordUseCase(
    private val twoFARepository: TwoFaRepository,
    private val profileRepository: MyProfileRepository
) {

    suspend operator fun invoke(password: String) {
        twoFARepository.savePassword(password)
        profileRepository.updateState { it.copy(is2FAEnabled = true) }
    }
}
