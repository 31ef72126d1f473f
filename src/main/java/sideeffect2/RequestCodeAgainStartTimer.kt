package sideeffect2

import auth.email.codeconfirm.AuthEmailCodeConfirmAction
import auth.email.codeconfirm.AuthEmailCodeConfirmAction.RequestAgainSecondsChange
import auth.email.codeconfirm.AuthEmailCodeConfirmAction.SetAuthEmail
import auth.email.codeconfirm.AuthEmailCodeConfirmState
import auth.email.codeconfirm.Initialize
import auth.email.codeconfirm.ScreenTrack
import timer.DurationTimerManager
import udf.composite.ActionDispatcher
import udf.composite.SideEffect
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class RequestCodeAgainStartTimer(
    val stateUpdater: ActionDispatcher<AuthEmailCodeConfirmState, AuthEmailCodeConfirmAction>,
    val timerManager: DurationTimerManager,
    val authEmailCodeConfirmTrack: ScreenTrack,
) : SideEffect<Initialize> {

    override suspend fun handle(action: Initialize) {
        // The email is stored in state first so a later resend can read it back from the current
        // state.
        stateUpdater.dispatch(SetAuthEmail(action.email))
        authEmailCodeConfirmTrack.track { enteredCode }

        val interval = 1.toDuration(DurationUnit.SECONDS)
        val duration = 60L.toDuration(DurationUnit.SECONDS)
        // Runs a 60-second countdown ticking once per second, reporting seconds left rather than
        // ticks elapsed.
        timerManager.run(
            interval,
            duration,
            onIntervalResult = { counter ->
                val maxCounter = (duration / interval).toLong() - 1
                val secondsLeft = maxCounter - counter
                stateUpdater.dispatch(RequestAgainSecondsChange(secondsLeft))
            },
        )
    }
}
