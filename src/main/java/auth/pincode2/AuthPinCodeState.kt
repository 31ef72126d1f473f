/*
 * Immutable state for the PIN authentication screen: the PIN entry, the visibility of the close
 * alert, and the screen name.
 */
package auth.pincode2

import app.pincode.ContentState
import app.pincode.PinCodeState
import app.mvi.UiState2

data class AuthPinCodeState(
    val pinCodeState: PinCodeState,
    val isCloseAuthAlertVisible: Boolean,
    val screenName: String,
) : UiState2 {
    /**
     * Empties the entered value and returns content to idle, keeping the alert visibility and
     * screen name.
     */
    fun clearPin(): AuthPinCodeState {
        return copy(
            pinCodeState = pinCodeState.copy(
                value = "",
                contentState = ContentState.IdleState
            )
        )
    }
}
