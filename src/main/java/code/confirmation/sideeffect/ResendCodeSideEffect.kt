/*
 * Handles ScreenStarted by requesting a new verification code and restarting the 60-second resend
 * countdown. Unlike the initial flow, it does not load the profile or dispatch Initialize. State
 * moves through stateUpdater as Submitting, then Disabled and timer updates, then ReadyToSubmit,
 * and finally CodeEntered. The two known request failures become effects on eventDispatcher.
 */
package code.confirmation.sideeffect

import email.verification.confirmation.ConfirmationAction
import email.verification.confirmation.ConfirmationAction.CodeEntered
import email.verification.confirmation.ConfirmationAction.Disabled
import email.verification.confirmation.ConfirmationAction.ReadyToSubmit
import email.verification.confirmation.ConfirmationAction.Submitting
import email.verification.confirmation.ConfirmationAction.UpdateResendTimer
import email.verification.confirmation.ConfirmationEffect
import email.verification.confirmation.ConfirmationEffect.ShowCommonError
import email.verification.confirmation.ConfirmationEffect.ShowRequestCodeError
import email.verification.confirmation.EmailVerificationCodeConfirmationState
import email.verification.confirmation.ScreenStarted
import app.mvi.EffectHandler
import timer.TimedLoop
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.email.verification.domain.RequestEmailVerificationCodeException
import us.calrivo.entity.exceptions.CommonException
import twofa.TwoFaRemoteApi
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class ResendCodeSideEffect(
    private val stateUpdater: ActionDispatcher<EmailVerificationCodeConfirmationState, ConfirmationAction>,
    private val timer: TimedLoop,
    private val verificationCodeForEmailRepository: TwoFaRemoteApi,
    private val eventDispatcher: EffectHandler<ConfirmationEffect>,
) : SideEffect<ScreenStarted> {

    override suspend fun handle(action: ScreenStarted) {
        try {
            stateUpdater.dispatch(Submitting)
            // If the request throws, startTimer is skipped, and only the matching error effect and
            // CodeEntered follow.
            sendCode()
            startTimer()
        } catch (e: RequestEmailVerificationCodeException) {
            eventDispatcher.handleEffect(ShowRequestCodeError(e))
        } catch (e: CommonException) {
            eventDispatcher.handleEffect(ShowCommonError(e))
        } finally {
            // This is dispatched on each exit path, including when an unhandled exception escapes,
            // so Submitting does not outlast the handler.
            stateUpdater.dispatch(CodeEntered)
        }
    }

    private suspend fun sendCode() {
        verificationCodeForEmailRepository.requestCode()
    }

    private suspend fun startTimer() {
        val totalTime = TOTAL_TIME_SEC.toDuration(DurationUnit.SECONDS)
        stateUpdater.dispatch(Disabled)
        timer.start(totalTime, { timeLeft ->
            val elapsedTime = totalTime - timeLeft.toDuration(DurationUnit.SECONDS)
            stateUpdater.dispatch(UpdateResendTimer(elapsedTime))
        })
        // This is reached only after timer.start returns. An exception from the loop skips it but
        // still reaches the finally block.
        stateUpdater.dispatch(ReadyToSubmit)
    }

    private companion object {
        /**
         * Countdown length in seconds, declared separately from the matching value in
         * InitializeScreenSideEffect.
         */
        const val TOTAL_TIME_SEC = 60L
    }
}
