/*
 * Removes the stored PIN for the temporary token when one is given, and otherwise for the current
 * user's id.
 */
package app.pin3

import app.pincode.domain.PinCodeRepository
import usecase.GetCurrentUserIdUseCase

class RemovePinUseCase(
    private val pinCodeRepository: PinCodeRepository,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase
) {
    suspend operator fun invoke(tempToken: String? = null) {
        val userId = tempToken ?: getCurrentUserIdUseCase.execute() ?: ""
        pinCodeRepository.removePin(userId)
    }
}
