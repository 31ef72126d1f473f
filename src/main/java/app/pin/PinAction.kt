/*
 * Actions that PinStateReducer turns into a new DorsaVoCodeState, each one replacing the previous
 * state.
 */
package app.pin

import app.mvi.ViewState

sealed class PinAction : ViewState
{
	data class Initialize(
		val firstPin: String,
		val isExternalFlow: Boolean,
		val editMode: Boolean
	) : PinAction()
	data class UpdatePinValue(val value: String) : PinAction()
	object SubmitPin: PinAction()
	object ResetPin: PinAction()
}
