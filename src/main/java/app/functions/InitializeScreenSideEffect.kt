/*
 * Handles the Initialize action by first applying an initialization update to the shared state
 * holder and then running a 60-second countdown that disables resend, writes each tick's remaining
 * time into state and applies a final update.
 */
package app.functions

import app.callbacks3.ActionHandler
import email.verification.presentation.EnterEmailCodeState
import email.verification.presentation.Initialize
import app.mvi.StateHolder
import timer.TimedLoop
import udf.composite.SideEffect
import kotlin.time.Duration.Companion.seconds

class InitializeScreenSideEffect(
	val timer: TimedLoop,
	val stateObservable: StateHolder<EnterEmailCodeState>,
) : SideEffect<Initialize> {
	override suspend fun handle(action: Initialize) {
		// Handle initialization
		stateObservable.update(ActionHandler(2, action) as (EnterEmailCodeState) -> EnterEmailCodeState)
		// Start timer
		startTimer()
	}

	suspend fun startTimer() {
		// Disable the resend button and show the timer
		stateObservable.update(StateMapper(0) as (EnterEmailCodeState) -> EnterEmailCodeState)

		val duration = 60L.seconds
		// The callback turns each tick into time left as 60 seconds minus the number it receives;
		// a tick of 15 stores 45 seconds through BannerState.
		timer.start(duration, action = {
			val remaining = duration - it.seconds
			stateObservable.update(BannerState(remaining))
		})

		// Update the state once the timer has finished
		stateObservable.update(SwitchLambda(0) as (EnterEmailCodeState) -> EnterEmailCodeState)
	}
}
