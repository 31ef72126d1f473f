/*
 * Holds pin-entry screen state: the first pin, flow flags, and field state.
 */
package app.pin

import app.pincode.PinCodeState
import app.mvi.UiState2

data class DorsaVoCodeState(
	val firstPin: String,
	val isExternalFlow: Boolean,
	val editMode: Boolean,
	val dorsaVoState: PinCodeState,
	val screenName: String
) : UiState2
