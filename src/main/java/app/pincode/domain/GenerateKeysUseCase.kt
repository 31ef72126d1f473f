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
        // hashedPinCode is the password check's 2FA id (the screens' "hash"): the key is registered
        // under it.
        signingKeysRepository.saveSigningKey(signingKey, hashedPinCode)
        // The entry is keyed by the current user; it keeps the PIN that ConfirmPinUseCase compares
        // at sign-in, and its attempt counter starts at 0.
        pinCodeRepository.savePinCodeEntry(owner, PinCode(pinCode, 0))
    }
}
