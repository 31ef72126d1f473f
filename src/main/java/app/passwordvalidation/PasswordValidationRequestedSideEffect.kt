package app.passwordvalidation

import credentials.TokenStore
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
    val passwordRepository: TokenStore
) : SideEffect<PasswordEvent.ValidationRequested> {

    /**
     * Success goes out as an effect, not a state change. The three known TwoFA failures become
     * state errors the screen shows. Any other CommonException is passed on as an effect.
     */
    override suspend fun handle(eventData: PasswordEvent.ValidationRequested) {
        try {
            // If hashing throws, the PasswordHashed effect is never sent.
            val encryptedPassword = passwordRepository.hashPassword(eventData.password)
            eventDispatcher.handleEffect(PasswordResult.PasswordHashed(encryptedPassword))
        } catch (ex: TwoFAException.IncorrectPassword) {
            stateUpdater.dispatch(
                action = PasswordAction.PasswordValidationFailed(
                    errorModel = PasswordError.InvalidPassword
                )
            )
        } catch (ex: TwoFAException.PasswordValidationLimitsReached) {
            stateUpdater.dispatch(
                action = PasswordAction.PasswordValidationFailed(
                    errorModel = PasswordError.RequestVerificationLimitReached
                )
            )
        } catch (ex: TwoFAException.PasswordValidationAttemptsExceeded) {
            stateUpdater.dispatch(
                action = PasswordAction.PasswordValidationFailed(
                    errorModel = PasswordError.RequestVerificationAttemptsExceed
                )
            )
        } catch (ex: CommonException) {
            eventDispatcher.handleEffect(PasswordResult.PasswordException(ex))
        }
    }

}
