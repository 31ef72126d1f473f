/*
 * Handles each code-input intent on the email code confirmation screen. It stores the typed code
 * in state, and once the code reaches the length the input state expects, it waits briefly, turns
 * loading on and runs email verification. A success is tracked, with an extra analytics event for
 * registrations, and the returned next step is mapped to a navigation effect. A failure is tracked
 * and then either emitted as an error effect or written into state as a code-specific error.
 */
package sideeffect2

import app.analytics2.AnalyticsEvent
import app.analytics2.AnalyticsLogger
import auth.email.codeconfirm.AuthEmailCodeConfirmAction
import auth.email.codeconfirm.AuthEmailCodeConfirmEffect
import auth.email.codeconfirm.AuthEmailCodeConfirmState
import auth.email.codeconfirm.ScreenTrack
import auth.email.codeconfirm.UpdateCode as UpdateCodeIntent
import app.mvi.EffectHandler
import app.mvi.StateHolder
import kotlinx.coroutines.delay
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import us.calrivo.auth.email.controller.confirm.AuthEmailCodeConfirmError
import us.calrivo.entity.auth.NextStep
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.entity.exceptions.InvalidCodeException
import us.calrivo.entity.exceptions.VerificationAttemptsLimitReachedException
import emailauth.PerformEmailVerificationUseCase

/**
 * stateUpdater writes state and stateObservable reads it back; eventDispatcher carries one-off
 * navigation and error effects to the screen.
 */
internal class UpdateCodeSideEffect(
    private val eventDispatcher: EffectHandler<AuthEmailCodeConfirmEffect>,
    private val stateUpdater: ActionDispatcher<AuthEmailCodeConfirmState, AuthEmailCodeConfirmAction>,
    private val stateObservable: StateHolder<AuthEmailCodeConfirmState>,
    private val performEmailVerificationUseCase: PerformEmailVerificationUseCase,
    private val authEmailCodeConfirmTrack: ScreenTrack,
    private val analytic: AnalyticsLogger
) : SideEffect<UpdateCodeIntent> {

    override suspend fun handle(intent: UpdateCodeIntent) {
        // The code is dispatched before state is read, so the length check below sees the updated
        // state.
        stateUpdater.dispatch(AuthEmailCodeConfirmAction.UpdateCode(intent.code))
        val state = stateObservable.getState()
        // Verification starts only once the full code has been entered
        if (intent.code.length == state.codeInputState.length) {
            // The coroutine suspends for 300 ms before loading is shown and the request starts.
            delay(300L)
            stateUpdater.dispatch(AuthEmailCodeConfirmAction.UpdateCodeLoading(true))
            performVerification(intent.code)
        }
    }

    private suspend fun performVerification(code: String) {
        // The email is read from state when verification runs, not when the intent arrives.
        val email = stateObservable.getState().email
        try {
            val result = performEmailVerificationUseCase(
                PerformEmailVerificationUseCase.Arguments(
                    code = code, email = email
                )
            )
            if (result.isRegistration) {
                authEmailCodeConfirmTrack.track { confirmSuccess }
                analytic.onEvent(AnalyticsEvent.EmailRegistrationEvent.emailRegistration)
            } else {
                authEmailCodeConfirmTrack.track { loginSuccess }
            }
            // The when over nextStep has no else branch, so every NextStep value needs its own
            // effect here.
            val uiEffect = when (result.nextStep) {
                // A null userId is passed on as an empty string.
                NextStep.PIN_CODE -> AuthEmailCodeConfirmEffect.OpenPin(
                    verificationCode = code,
                    userId = result.userId ?: "",
                    email = email
                )

                NextStep.TWO_FA -> AuthEmailCodeConfirmEffect.OpenTwoFAConfirm(
                    verificationCode = code, email = email
                )

                NextStep.SURVEY -> AuthEmailCodeConfirmEffect.OpenSurvey
                NextStep.ASK_PHONE -> AuthEmailCodeConfirmEffect.OpenAddPhone()
                NextStep.HOME -> AuthEmailCodeConfirmEffect.OpenNextScreen
            }
            eventDispatcher.handleEffect(uiEffect)
        } catch (e: CommonException) {
            authEmailCodeConfirmTrack.track { confirmFail }
            eventDispatcher.handleEffect(AuthEmailCodeConfirmEffect.ShowError(e))
            stateUpdater.dispatch(AuthEmailCodeConfirmAction.UpdateCodeLoading(false))
        } catch (e: InvalidCodeException) {
            authEmailCodeConfirmTrack.track { confirmFail }
            stateUpdater.dispatch(
                AuthEmailCodeConfirmAction.UpdateError(
                    AuthEmailCodeConfirmError.CODE_INVALID
                )
            )
        } catch (e: VerificationAttemptsLimitReachedException) {
            authEmailCodeConfirmTrack.track { confirmFail }
            stateUpdater.dispatch(
                AuthEmailCodeConfirmAction.UpdateError(
                    AuthEmailCodeConfirmError.ATTEMPTS_LIMIT_REACHED
                )
            )
        }

    }

}
