/*
 * Handles ScreenStarted by loading the masked email, putting it into state, requesting a
 * verification code and running a 60-second resend countdown. State changes go out through
 * stateUpdater as ConfirmationAction values. The two known exception types become one-off effects
 * through eventDispatcher. The steps run in a fixed order, so a failure at any step skips every
 * later one.
 */
package code.confirmation.sideeffect

import app.data.DataSource
import app.session.getSuccessValue
import email.verification.confirmation.ConfirmationAction
import email.verification.confirmation.ConfirmationAction.CodeEntered
import email.verification.confirmation.ConfirmationAction.Disabled
import email.verification.confirmation.ConfirmationAction.Initialize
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

internal class InitializeScreenSideEffect(
    private val stateUpdater: ActionDispatcher<EmailVerificationCodeConfirmationState, ConfirmationAction>,
    private val timer: TimedLoop,
    private val myProfileFeatureApi: DataSource,
    private val eventDispatcher: EffectHandler<ConfirmationEffect>,
    private val verificationCodeForEmailRepository: TwoFaRemoteApi,
) : SideEffect<ScreenStarted> {

    override suspend fun handle(action: ScreenStarted) {
        try {
            stateUpdater.dispatch(Submitting)
            // A null maskedEmail throws NullPointerException here. Neither catch clause handles
            // it, so it propagates after the finally block runs.
            val maskedEmail = myProfileFeatureApi.loadData().getSuccessValue().maskedEmail!!

            stateUpdater.dispatch(Initialize(maskedEmail))
            // The code is requested only after Initialize, so the state already holds the email.
            // If this throws, the timer is never started.
            verificationCodeForEmailRepository.requestCode()
            startTimer()
        } catch (e: RequestEmailVerificationCodeException) {
            eventDispatcher.handleEffect(ShowRequestCodeError(e))
        } catch (e: CommonException) {
            eventDispatcher.handleEffect(ShowCommonError(e))
        } finally {
            // This runs on each exit path, including an escaping exception, so Submitting is
            // followed by CodeEntered in every case.
            stateUpdater.dispatch(CodeEntered)
        }
    }

    /**
     * Dispatches Disabled, turns each tick into elapsed time, then dispatches ReadyToSubmit once
     * timer.start returns.
     */
    private suspend fun startTimer() {
        val totalTime = TOTAL_TIME_SEC.toDuration(DurationUnit.SECONDS)
        stateUpdater.dispatch(Disabled)
        timer.start(totalTime, { timeLeft ->
            val elapsedTime = totalTime - timeLeft.toDuration(DurationUnit.SECONDS)
            stateUpdater.dispatch(UpdateResendTimer(elapsedTime))
        })
        stateUpdater.dispatch(ReadyToSubmit)
    }

    private companion object {
        const val TOTAL_TIME_SEC = 60L
    }
}
