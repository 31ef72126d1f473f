/*
 * Handles a password confirmation request. It marks the proceed button as loading, runs the
 * confirm use case, and then either emits OnNextScreen or maps the failure to a password error in
 * state or to a CommonError effect. The finally block restores the button, so it leaves the
 * loading state on success, on handled errors and on exceptions that escape.
 */
package challenge.view

import app.auth.verification.ConfirmPasswordUseCase
import app.password.PasswordAction
import app.password.PasswordEffect
import app.password.PasswordState
import app.mvi.EffectHandler
import app.mvi.StateHolder
import udf.composite.SideEffect
import us.calrivo.auth.domain.entity.PasswordRequiredException
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.entity.exceptions.TwoFAException
import us.calrivo.ui.entity.button.ButtonState
import us.calrivo.ui.entity.errorType.PasswordError

internal class ConfirmPasswordRequestedSideEffect(
    private val confirmPasswordUseCase: ConfirmPasswordUseCase,
    private val stateObservable: StateHolder<PasswordState>,
    private val eventDispatcher: EffectHandler<PasswordEffect>,
) : SideEffect<PasswordAction.ConfirmPasswordRequested> {

    override suspend fun handle(action: PasswordAction.ConfirmPasswordRequested) {
        // Setting true always gives LOADING. Setting false only turns LOADING back into ACTIVE and
        // keeps any other value, such as a button state changed elsewhere during the call. For
        // example, LOADING becomes ACTIVE, while a non-LOADING state stays as it is.
        suspend fun updateIsConfirmingPasswordState(isConfirmingPasswordState: Boolean) {
            stateObservable.update { state ->
                state.copy(proceedButtonState = if (isConfirmingPasswordState) ButtonState.LOADING else if (state.proceedButtonState == ButtonState.LOADING) ButtonState.ACTIVE else state.proceedButtonState)
            }
        }

        updateIsConfirmingPasswordState(true)

        try {
            confirmPasswordUseCase(action.arguments)
            eventDispatcher.handleEffect(PasswordEffect.OnNextScreen)
        } catch (e: TwoFAException.PasswordValidationLimitsReached) {
            stateObservable.update { state ->
                state.withPasswordError(PasswordError.RequestVerificationLimitReached)
            }
        } catch (e: PasswordRequiredException) {
            eventDispatcher.handleEffect(
                PasswordEffect.CommonError(CommonException.SomethingWentWrongException())
            )
        } catch (e: TwoFAException.PasswordValidationAttemptsExceeded) {
            stateObservable.update { state ->
                state.withPasswordError(PasswordError.RequestVerificationAttemptsExceed)
            }
        } catch (e: TwoFAException.IncorrectPassword) {
            stateObservable.update { state ->
                state.withPasswordError(PasswordError.InvalidPassword)
            }
        } catch (e: CommonException) {
            eventDispatcher.handleEffect(PasswordEffect.CommonError(e))
        } finally {
            updateIsConfirmingPasswordState(false)
        }
    }
}
