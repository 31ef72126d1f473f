/*
 * Computes the next pin-screen state from the current state and a PinAction, with no side effects.
 * Initialize only sets the first pin and flow flags. Every other action changes just the pin
 * field's value and content state.
 */
package app.pin

import app.pincode.ContentState

class PinStateReducer : (DorsaVoCodeState, PinAction) -> DorsaVoCodeState
{
	override fun invoke(currentState: DorsaVoCodeState, newAction: PinAction): DorsaVoCodeState
	{
		return when (newAction)
		{
			is PinAction.UpdatePinValue ->
			{
				// Pin length that counts as complete; any shorter value stays idle and keeps its
				// digits.
				val digitsCount = currentState.dorsaVoState.digitsCount
				// With digitsCount 4 and firstPin "1234": "1234" gives SuccessState, "1243" gives
				// LoadingState and an empty value, and "12" stays IdleState.
				val nextPin = newAction.value

				// A complete pin that differs from the first one is cleared
				val contentState =
					if (nextPin.length == digitsCount && nextPin != currentState.firstPin)
						ContentState.LoadingState
					else if (nextPin.length == digitsCount)
						ContentState.SuccessState
					else
						ContentState.IdleState

				currentState.copy(
					dorsaVoState = currentState.dorsaVoState.copy(
						value = if (contentState is ContentState.LoadingState) "" else nextPin,
						contentState = contentState,
					)
				)
			}
			is PinAction.SubmitPin ->
				currentState.copy(
					dorsaVoState = currentState.dorsaVoState.copy(
						value = currentState.dorsaVoState.value,
						contentState = ContentState.ErrorState,
					)
				)
			is PinAction.ResetPin ->
				currentState.copy(
					dorsaVoState = currentState.dorsaVoState.copy(
						value = "",
						contentState = ContentState.IdleState,
					)
				)
			is PinAction.Initialize ->
				currentState.copy(
					firstPin = newAction.firstPin,
					isExternalFlow = newAction.isExternalFlow,
					editMode = newAction.editMode,
				)
		}
	}
}
