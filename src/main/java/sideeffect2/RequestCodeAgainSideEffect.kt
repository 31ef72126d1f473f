/*
 * Handles a request to send the email confirmation code again. It reads the email from the current
 * state, records a resend event in the screen tracker, dispatches ResendCode, and then calls the
 * email authorization use case. When the request succeeds, it clears the email error and starts a
 * 60-second countdown. The timer's events disable resend, push the remaining time, and enable
 * resend again at the end. Each caught exception type is turned into an AuthEmailError through
 * FinishLoadingWithError, and a CommonException is also shown as an error effect.
 */
package sideeffect2

import auth.email.codeconfirm.AuthEmailCodeConfirmAction
import auth.email.codeconfirm.AuthEmailCodeConfirmAction.FinishLoadingWithError
import auth.email.codeconfirm.AuthEmailCodeConfirmAction.DisableResend
import auth.email.codeconfirm.AuthEmailCodeConfirmAction.EnableResend
import auth.email.codeconfirm.AuthEmailCodeConfirmAction.UpdateResendTimer
import auth.email.codeconfirm.AuthEmailCodeConfirmAction.ResendCode
import auth.email.codeconfirm.AuthEmailCodeConfirmAction.ResetAuthEmailError
import auth.email.codeconfirm.AuthEmailCodeConfirmEffect
import auth.email.codeconfirm.AuthEmailCodeConfirmEffect.FocusOnCodeInput
import auth.email.codeconfirm.AuthEmailCodeConfirmEffect.ShowError
import auth.email.codeconfirm.AuthEmailCodeConfirmState
import auth.email.codeconfirm.NoOpIntent
import auth.email.codeconfirm.ScreenTrack
import emailauth.RequestAuthorizationByEmailUseCase
import timer.DurationTimerManager
import udf.composite.ActionDispatcher
import app.mvi.EffectHandler
import udf.composite.SideEffect
import app.mvi.StateHolder
import us.calrivo.auth.domain.entity.AccountDeletedException
import us.calrivo.auth.domain.entity.EmailException
import us.calrivo.auth.email.controller.login.AuthEmailError
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.entity.exceptions.RequestVerificationAttemptsLimitReachedException
import us.calrivo.entity.exceptions.RequestVerificationLimitReachedException
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class RequestCodeAgainSideEffect(
    val timerManager: DurationTimerManager,
    val stateUpdater: ActionDispatcher<AuthEmailCodeConfirmState, AuthEmailCodeConfirmAction>,
    val eventDispatcher: EffectHandler<AuthEmailCodeConfirmEffect>,
    val requestAuthorizationByEmailUseCase: RequestAuthorizationByEmailUseCase,
    val stateObservable: StateHolder<AuthEmailCodeConfirmState>,
    val authEmailCodeConfirmTrack: ScreenTrack,
) : SideEffect<NoOpIntent> {

    /**
     * The intent itself is never read, so each call runs the same resend flow.
     */
    override suspend fun handle(action: NoOpIntent) {
        runSideEffect()
    }

    suspend fun runSideEffect() {
        // The email is read once, before any dispatch. The request therefore uses the address held
        // at the start, even if later actions change the state.
        val email = stateObservable.getState().email

        authEmailCodeConfirmTrack.track { resendCode }

        try {
            stateUpdater.dispatch(ResendCode)

            // If this call throws, ResetAuthEmailError and startTimer are skipped. The countdown
            // only restarts after a successful request.
            requestAuthorizationByEmailUseCase(email)

            stateUpdater.dispatch(ResetAuthEmailError)
            startTimer()
        } catch (e: CommonException) {
            eventDispatcher.handleEffect(ShowError(e))
            // NONE ends loading without a field-specific error, because the failure is reported
            // through ShowError instead.
            stateUpdater.dispatch(FinishLoadingWithError(AuthEmailError.NONE))
        } catch (e: AccountDeletedException) {
            stateUpdater.dispatch(FinishLoadingWithError(AuthEmailError.ACCOUNT_DELETED))
        } catch (e: RequestVerificationLimitReachedException) {
            stateUpdater.dispatch(FinishLoadingWithError(AuthEmailError.VERIFICATION_CODE_LIFETIME))
        } catch (e: EmailException.EmailBannedException) {
            stateUpdater.dispatch(FinishLoadingWithError(AuthEmailError.EMAIL_BANNED))
        } catch (e: EmailException.InvalidEmailException) {
            stateUpdater.dispatch(FinishLoadingWithError(AuthEmailError.INVALID_EMAIL))
        } catch (e: RequestVerificationAttemptsLimitReachedException) {
            stateUpdater.dispatch(FinishLoadingWithError(AuthEmailError.REQUEST_VERIFICATION_LIMIT_REACHED))
        } finally {
            // This runs on success, after every handled error, and also when an exception not
            // listed here propagates. The code input gets focus back in all of these cases.
            eventDispatcher.handleEffect(FocusOnCodeInput)
        }
    }

    /**
     * The tick interval is passed as whole milliseconds (1000), while the total length is passed
     * as a Duration of 60 seconds. Each of the three timer event types maps to exactly one state
     * action.
     */
    fun startTimer() {
        val interval = 1.toDuration(DurationUnit.SECONDS)
        val duration = 60L.toDuration(DurationUnit.SECONDS)
        timerManager.run(
            interval.inWholeMilliseconds,
            duration,
            onEvent = { event ->
                // Resend stays disabled while the countdown runs and is enabled when it ends.
                when (event) {
                    DurationTimerManager.DurationEvent.Started -> stateUpdater.dispatch(DisableResend)
                    is DurationTimerManager.DurationEvent.Resend -> stateUpdater.dispatch(UpdateResendTimer(event.durationLeft))
                    DurationTimerManager.DurationEvent.Finished -> stateUpdater.dispatch(EnableResend)
                }
            },
        )
    }

}
