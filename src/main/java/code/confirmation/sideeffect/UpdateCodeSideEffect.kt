/*
 * Reacts to each code edit by pushing the new text into state right away. Once the text length
 * matches the expected input length, it pauses briefly and then sends the code for verification. A
 * successful submit closes the screen. A general failure clears the in-progress status and shows
 * an error, and an invalid code is reported as a rejection.
 */
package code.confirmation.sideeffect

import email.verification.confirmation.UpdateCode as CodeChanged
import email.verification.confirmation.ConfirmationAction
import email.verification.confirmation.ConfirmationAction.CodeRejected
import email.verification.confirmation.ConfirmationAction.UpdateCode
import email.verification.confirmation.ConfirmationAction.UpdateCodeStatus
import email.verification.confirmation.ConfirmationEffect
import email.verification.confirmation.ConfirmationEffect.CloseScreen
import email.verification.confirmation.ConfirmationEffect.ShowCommonError
import email.verification.confirmation.EmailVerificationCodeConfirmationState
import app.mvi.EffectHandler
import app.mvi.StateHolder
import kotlinx.coroutines.delay
import twofa.TwoFaRemoteApi
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.email.verification.domain.InvalidCodeFromEmailException
import us.calrivo.entity.exceptions.CommonException

class UpdateCodeSideEffect(
    private val stateUpdater: ActionDispatcher<EmailVerificationCodeConfirmationState, ConfirmationAction>,
    private val stateObservable: StateHolder<EmailVerificationCodeConfirmationState>,
    private val eventDispatcher: EffectHandler<ConfirmationEffect>,
    private val repository: TwoFaRemoteApi,
) : SideEffect<CodeChanged> {

    override suspend fun handle(event: CodeChanged) {
        // show changed at once. Is independent of verification
        stateUpdater.dispatch(UpdateCode(event.code))
        // Only a complete code is verified: with codeInputState.length 6, "1234" stops here while
        // "123456" continues.
        if (event.code.length != stateObservable.state.codeInputState.length) {
            return
        }
        // Waits 300 ms before showing the in-progress status and submitting.
        delay(300)
        stateUpdater.dispatch(UpdateCodeStatus(true))
        performVerification(event.code)
    }

    /**
     * Exceptions other than the two caught types propagate to the caller of handle.
     */
    suspend fun performVerification(code: String) {
        try {
            repository.submitCode(code)
            eventDispatcher.handleEffect(CloseScreen)
        } catch (e: CommonException) {
            // Resets the status set to true in handle, since the submit did not complete.
            stateUpdater.dispatch(UpdateCodeStatus(false))
            eventDispatcher.handleEffect(ShowCommonError(e))
        } catch (e: InvalidCodeFromEmailException) {
            // An invalid code dispatches CodeRejected alone, with no UpdateCodeStatus(false) and
            // no error effect.
            stateUpdater.dispatch(CodeRejected)
        }
    }
}
