/*
 * Hashes the password from a ValidationRequested event and sends the hash out as a Success result
 * through eventDispatcher. Three TwoFAException cases become PasswordValidationFailed actions on
 * the state, each with its own PasswordError. A CommonException is instead sent out as a
 * PasswordException result.
 */
package app.passwordvalidation

import password.PasswordRepository
import app.mvi.EffectHandler
import password.validation2.PasswordAction
import password.validation2.PasswordEvent
import password.validation2.PasswordResult
import password.validation2.PasswordValidationState
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.entity.exceptions.TwoFAException
import us.calrivo.ui.entity.errorType.PasswordError

class PasswordValidationRequestedSideEffect (
    val stateUpdater: ActionDispatcher<PasswordValidationState, PasswordAction>,
    val eventDispatcher: EffectHandler<PasswordResult>,
    val passwordRepository: PasswordRepository
) : SideEffect<PasswordEvent.ValidationRequested> {

    /**
     * Exceptions that match none of the catch clauses propagate out of handle to its caller.
     */
    override suspend fun handle(eventData: PasswordEvent.ValidationRequested) {
        try {
            // If hashing throws, the Success effect is never sent.
            val encryptedPassword = passwordRepository.hash(eventData.password)
            // This call is inside the try, so a matching exception thrown while delivering Success
            // is also caught below.
            eventDispatcher.handleEffect(PasswordResult.Success(encryptedPassword))
        } catch (ex: TwoFAException.IncorrectPassword) {
            stateUpdater.dispatch(
                sideAction = PasswordAction.PasswordValidationFailed(
                    error = PasswordError.InvalidPassword
                )
            )
        } catch (ex: TwoFAException.PasswordValidationLimitsReached) {
            stateUpdater.dispatch(
                sideAction = PasswordAction.PasswordValidationFailed(
                    error = PasswordError.RequestVerificationLimitReached
                )
            )
        } catch (ex: TwoFAException.PasswordValidationAttemptsExceeded) {
            stateUpdater.dispatch(
                sideAction = PasswordAction.PasswordValidationFailed(
                    error = PasswordError.RequestVerificationAttemptsExceed
                )
            )
        } catch (ex: CommonException) {
            // Unlike the TwoFA cases, this leaves the state untouched and reports the error as a
            // result carrying the exception.
            eventDispatcher.handleEffect(PasswordResult.PasswordException(ex))
        }
    }

}
