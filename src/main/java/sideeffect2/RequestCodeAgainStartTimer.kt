/*
 * Runs when the code confirmation screen is initialized. It stores the email from the Initialize
 * intent in state, records a tracking event, and starts the same 60-second resend countdown that
 * is used after a resend. Resend is disabled on Started, the time left is pushed on each
 * one-second tick, and resend is enabled on Finished, so the first countdown must end before
 * another code can be requested.
 */
package sideeffect2

import auth.email.codeconfirm.AuthEmailCodeConfirmAction
import auth.email.codeconfirm.AuthEmailCodeConfirmAction.DisableResend
import auth.email.codeconfirm.AuthEmailCodeConfirmAction.EnableResend
import auth.email.codeconfirm.AuthEmailCodeConfirmAction.UpdateResendTimer
import auth.email.codeconfirm.AuthEmailCodeConfirmAction.SetAuthEmail
import auth.email.codeconfirm.AuthEmailCodeConfirmState
import auth.email.codeconfirm.Initialize
import auth.email.codeconfirm.ScreenTrack
import timer.DurationTimerManager
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class RequestCodeAgainStartTimer(
    val stateUpdater: ActionDispatcher<AuthEmailCodeConfirmState, AuthEmailCodeConfirmAction>,
    val timerManager: DurationTimerManager,
    val authEmailCodeConfirmTrack: ScreenTrack,
) : SideEffect<Initialize> {

    override suspend fun handle(action: Initialize) {
        // This is dispatched before the timer starts, because the resend flow later reads the
        // email back from state rather than from the intent.
        stateUpdater.dispatch(SetAuthEmail(action.email))
        authEmailCodeConfirmTrack.track { enteredCode }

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
