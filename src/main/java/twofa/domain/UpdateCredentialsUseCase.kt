/*
 * Changes the two-factor password by passing the current and new values straight to the
 * repository.
 */
package twofa.domain

internal class UpdateCredentialsUseCase(
    private val repository: TwoFaRepository
) {

    suspend operator fun invoke(currentPassword: String, newPassword: String) {
        repository.updatePassword(currentPassword, newPassword)
    }
}
