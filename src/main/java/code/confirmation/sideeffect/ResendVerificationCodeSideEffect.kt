/*
 * Requests a new email verification code and then runs a sixty-second cooldown before another
 * request, reporting each stage to the screen's state as actions. handle passes straight to
 * sendCode, which marks the screen as submitting, calls the remote API, then runs waitForCooldown.
 * The two known failure types become error effects, and the keyboard-open state is dispatched last
 * on every path.
 */
package code.confirmation.sideeffect

import email.verification.confirmation.ConfirmationAction
import email.verification.confirmation.ConfirmationAction.ReadyToSubmit
import email.verification.confirmation.ConfirmationAction.UpdateResendTimer as ResendCodeTimerTick
import email.verification.confirmation.ConfirmationAction.Disabled as SetCooldownState
import email.verification.confirmation.ConfirmationAction.CodeEntered as SetOpenKeyboardState
import email.verification.confirmation.ConfirmationAction.Submitting as SetSubmittingState
import email.verification.confirmation.ConfirmationEffect
import email.verification.confirmation.ConfirmationEffect.ShowCommonError
import email.verification.confirmation.ConfirmationEffect.ShowRequestCodeError
import email.verification.confirmation.EmailVerificationCodeConfirmationState
import email.verification.confirmation.ScreenStopped
import app.mvi.EffectHandler
import twofa.TwoFaRemoteApi
import timer.TimedLoop
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.email.verification.domain.RequestEmailVerificationCodeException
import us.calrivo.entity.exceptions.CommonException
import kotlin.time.Duration.Companion.seconds

class ResendVerificationCodeSideEffect(
    private val stateUpdater: ActionDispatcher<EmailVerificationCodeConfirmationState, ConfirmationAction>,
    private val timer: TimedLoop,
    private val verificationCodeForEmailRepository: TwoFaRemoteApi,
    private val eventDispatcher: EffectHandler<ConfirmationEffect>
) : SideEffect<ScreenStopped> {
    /**
     * A ScreenStopped action is handled by sending a new code through sendCode.
     */
    override suspend fun handle(action: ScreenStopped) {
        sendCode()
    }

    suspend fun sendCode() {
        try {
            stateUpdater.dispatch(SetSubmittingState)
            // If this throws, waitForCooldown is skipped, so a failed request starts no cooldown;
            // exceptions other than the two caught types still pass through the finally block and
            // then propagate.
            verificationCodeForEmailRepository.requestCode()
            // The finally block runs only after this returns, so on success CodeEntered is
            // dispatched after ReadyToSubmit.
            waitForCooldown()
        } catch (e: CommonException) {
            eventDispatcher.handleEffect(ShowCommonError(e))
        } catch (e: RequestEmailVerificationCodeException) {
            eventDispatcher.handleEffect(ShowRequestCodeError(e))
        } finally {
            // always leave the submitting state, whatever the outcome
            stateUpdater.dispatch(SetOpenKeyboardState)
        }
    }

    suspend fun waitForCooldown() {
        // Each tick reports the time left, so after 15 elapsed seconds the tick carries 60s − 15s
        // = 45s.
        val sixtySecondsDuration = 60L.seconds
        stateUpdater.dispatch(SetCooldownState)
        // counts the cooldown down before a new code may be requested
        timer.start(sixtySecondsDuration, action = { elapsed ->
            stateUpdater.dispatch(ResendCodeTimerTick(sixtySecondsDuration - elapsed.seconds))
        })
        // Dispatched once timer.start returns, ending the cooldown.
        stateUpdater.dispatch(ReadyToSubmit)
    }
}
