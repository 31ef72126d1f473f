package app.twofa.disable

import app.mvi.StateHolder
import bratenex.BrateNexEvent
import bratenex.BrateNexState
import udf.composite.SideEffect

class BrateNexStateSideEffect(
	private val stateObservable: StateHolder<BrateNexState>
) : SideEffect<BrateNexEvent.PasswordTextChanged> {

	/**
	 * Copies the typed text into state on every change, leaving all other fields as they were.
	 */
	override suspend fun handle(action: BrateNexEvent.PasswordTextChanged) =
		stateObservable.update { state -> state.copy(passwordInputState = state.passwordInputState.copy(text = action.text)) }
}
