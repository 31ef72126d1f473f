/*
 * Reports whether a PIN exists. When tempToken is given, the repository is asked about that token.
 * When tempToken is null, it is asked about the current user id, and AuthorizationException is
 * thrown if there is no id.
 */
package app.pin3

import app.pincode.domain.PinCodeRepository
import us.calrivo.entity.exceptions.CommonException
import usecase.GetCurrentUserIdUseCase

class IsPinEnabledUseCase(
    private val pinCodeRepository: PinCodeRepository,
    private val getUserIdUseCase: GetCurrentUserIdUseCase
) {
    suspend operator fun invoke(tempToken: String? = null): Boolean {
        return tempToken?.let { pinCodeRepository.hasPin(it) }
            ?: pinCodeRepository.hasPin(
                getUserIdUseCase.execute()
                    ?: throw CommonException.AuthorizationException()
            )
    }
}
