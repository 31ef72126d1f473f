/*
 * Runs the password change when save is clicked, sending the old-password text and the first
 * new-password input read from current state. Success emits a success effect, and a common error
 * becomes an error effect carrying the exception. An incorrect old password clears that field, and
 * a weak password clears the new one. Both validation-limit cases only hide loading, and any other
 * exception reaches the caller.
 */
package app.password2

import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import app.mvi.EffectHandler
import app.mvi.StateHolder
import twofa.password.PasswordChangeState
import twofa.password.PasswordInputAction
import twofa.password.PasswordSaveEffect
import twofa.password.PasswordTextAction
import twofa.domain.UpdateCredentialsUseCase
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.entity.exceptions.TwoFAException

internal class ChangePasswordHandler(
    private val changePasswordUseCase: UpdateCredentialsUseCase,
    private val eventDispatcher: EffectHandler<PasswordSaveEffect>,
    private val stateObservable: StateHolder<PasswordChangeState>,
    private val stateUpdater: ActionDispatcher<PasswordChangeState, PasswordInputAction>
) : SideEffect<PasswordTextAction.SaveClicked> {
    override suspend fun handle(action: PasswordTextAction.SaveClicked) = changePassword()

    suspend fun changePassword() {
        try {
            changePasswordUseCase(
                currentPassword = stateObservable.getState().oldPasswordState.text,
                newPassword = stateObservable.getState().firstInputState.text
            )
            // Reached only if the use case returns without throwing.
            eventDispatcher.handleEffect(PasswordSaveEffect.ShowSuccess)
        } catch (e: CommonException) {
            eventDispatcher.handleEffect(PasswordSaveEffect.ShowCommonError(e))
        } catch (e: TwoFAException.IncorrectPassword) {
            // This branch and the next change state only and emit no effect.
            stateUpdater.dispatch(PasswordInputAction.ClearOldPassword)
        } catch (e: TwoFAException.WeakPassword) {
            stateUpdater.dispatch(PasswordInputAction.ClearNewPassword)
        } catch (e: TwoFAException.PasswordValidationLimitsReached) {
            eventDispatcher.handleEffect(PasswordSaveEffect.HideLoading)
        } catch (e: TwoFAException.PasswordValidationAttemptsExceeded) {
            eventDispatcher.handleEffect(PasswordSaveEffect.HideLoading)
        }
    }
}
