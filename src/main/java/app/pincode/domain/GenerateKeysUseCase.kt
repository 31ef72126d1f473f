package app.pincode.domain

import usecase.GetCurrentUserIdUseCase
import auth.pin.PinCode
import us.calrivo.entity.exceptions.CommonException

class GenerateKeysUseCase(
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
    private val signingKeysRepository: SigningKeysRepository,
    private val pinCodeRepository: PinCodeRepository,
) {
    suspend fun generateKeys(hashedPinCode: String, pinCode: String) {
        // With no current user this throws before any key is read or saved, so nothing is stored.
        val owner = getCurrentUserIdUseCase.execute() ?: throw CommonException.AuthorizationException()
        val signingKey = signingKeysRepository.getSigningKey(owner)
        signingKeysRepository.saveSigningKey(signingKey, pinCode)
        // The entry is keyed by the current user; it keeps only the hashed pin, and its attempt
        // counter starts at 0.
        pinCodeRepository.savePinCodeEntry(owner, PinCode(hashedPinCode, 0))
    }
}
