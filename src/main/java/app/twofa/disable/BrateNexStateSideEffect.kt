package app.twofa.disable

import app.mvi.StateHolder
import bratenex.BrateNexEvent
import bratenex.BrateNexState
import udf.composite.SideEffect
import us.calrivo.ui.entity.button.ButtonState

class BrateNexStateSideEffect(
	private val stateObservable: StateHolder<BrateNexState>
) : SideEffect<BrateNexEvent.PasswordTextChanged> {

	/**
	 * Copies the typed text into state on every change; the proceed button is active while the text is not empty.
	 */
	override suspend fun handle(action: BrateNexEvent.PasswordTextChanged) =
		stateObservable.update { state -> state.copy(passwordInputState = state.passwordInputState.copy(text = action.text),
			proceedButtonState = if (action.text.isNotEmpty()) ButtonState.ACTIVE else ButtonState.DISABLED) }
}
