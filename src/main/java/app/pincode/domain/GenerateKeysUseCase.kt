package app.pincode.domain

import usecase.GetCurrentUserIdUseCase
import auth.pin.PinCode
import us.calrivo.entity.exceptions.CommonException

class GenerateKeysUseCase(
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
    private val signingKeysRepository: SigningKeysRepository,
    private val pinCodeRepository: PinCodeRepository,
) {
    suspend fun generateKeys(userId: String, pinCode: String) {
        // With no current user this throws before any key is read or saved, so nothing is stored.
        val owner = getCurrentUserIdUseCase.execute() ?: throw CommonException.AuthorizationException()
        val signingKey = signingKeysRepository.getSigningKey(owner)
        signingKeysRepository.saveSigningKey(signingKey, pinCode)
        // The entry is keyed by the current user, while the PinCode carries the passed userId and
        // starts its counter at 0.
        pinCodeRepository.savePinCodeEntry(owner, PinCode(userId, 0))
    }
}
