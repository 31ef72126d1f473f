/*
 * Handles a click on the resend-code button by clearing the code input, calling fetchUser with the
 * email held in state and the current user id, and then running a 60-second countdown that is
 * written into state. Every change goes through the shared StateHolder, and results are reported
 * to the screen through the EffectHandler. The countdown starts only if fetchUser returns without
 * throwing. An EmailAddException marks the email field invalid, while a CommonException turns the
 * resend button back on and hides the timer; any other exception escapes handle.
 */
package app.functions

import app.profile.remote.ProfileRemoteSource
import email.verification.presentation.EmailAddEffect
import email.verification.presentation.EnterEmailCodeState
import email.verification.presentation.OnResendCodeButtonClick
import app.mvi.EffectHandler
import app.mvi.StateHolder
import kotlin.time.Duration.Companion.seconds
import usecase.GetCurrentUserIdUseCase
import timer.TimedLoop
import udf.composite.SideEffect
import us.calrivo.email.add.domain.EmailAddException
import us.calrivo.email.verification.controller.code.confirmation.EmailFieldErrorEntity
import us.calrivo.entity.exceptions.CommonException
import us.calrivo.ui.entity.button.ButtonState

class EmailAddCodeSideEffect(
    internal val stateObservable: StateHolder<EnterEmailCodeState>,
    private val getCurrentUserIdUseCase: GetCurrentUserIdUseCase,
    private val emailAddRepository: ProfileRemoteSource,
    private val eventDispatcher: EffectHandler<EmailAddEffect>,
    private val timer: TimedLoop,
) : SideEffect<OnResendCodeButtonClick> {

    override suspend fun handle(action: OnResendCodeButtonClick) {
        try {
            stateObservable.update { state ->
                state.resetCodeInput()
            }
            // The email is taken from the state before the user id is requested
            val email = stateObservable.getState().email
            // A null user id is passed on as an empty string rather than stopping the call.
            val userId = getCurrentUserIdUseCase.execute()
            emailAddRepository.fetchUser(
                userId = userId.orEmpty(),
                email = email,
            )
            // This is skipped when fetchUser throws, so a failed request never shows the
            // countdown.
            awaitResendDelay()
        } catch (error: EmailAddException) {
            stateObservable.update {
                it.copy(
                    emailFieldError = EmailFieldErrorEntity.INVALID,
                )
            }
            eventDispatcher.handleEffect(EmailAddEffect.ShowEmailAddError(error))
        } catch (error: CommonException) {
            stateObservable.update {
                // On a general failure the email is not marked invalid; resending is offered again
                // at once, without the countdown.
                it.copy(
                    resendCodeButtonState = ButtonState.ACTIVE,
                    isTimerVisible = false,
                )
            }
            eventDispatcher.handleEffect(EmailAddEffect.ShowCommonError(error))
        }
    }
    private suspend fun awaitResendDelay() {
        stateObservable.update { state ->
            state.copy(isTimerVisible = true)
        }
        // Each tick sets timerValue to duration minus the elapsed count in seconds; for example,
        // an elapsed value of 15 gives 45 seconds.
        val duration: kotlin.time.Duration = 60.seconds
        timer.start(duration, action = { elapsed ->
            stateObservable.update { state ->
                state.copy(
                    timerValue = duration - elapsed.seconds,
                )
            }
        })
        // This runs once timer.start returns, so the timer is hidden and reset to zero afterwards.
        stateObservable.update { state ->
            state.copy(isTimerVisible = false, timerValue = kotlin.time.Duration.ZERO)
        }
    }
}
