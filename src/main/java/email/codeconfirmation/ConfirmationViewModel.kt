/*
 * Owns the screen's store for the ViewModel's lifetime and starts it by dispatching ScreenStarted
 * exactly once, at construction.
 */
package email.codeconfirmation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mvi.Action
import app.store.JetpackStatefulStore
import email.verification.confirmation.ConfirmationEffect
import email.verification.confirmation.EmailVerificationCodeConfirmationState
import email.verification.confirmation.ScreenStarted

class ConfirmationViewModel(
    val store: JetpackStatefulStore<Action, EmailVerificationCodeConfirmationState, ConfirmationEffect>
) : ViewModel() {
    init {
        // viewModelScope is cancelled when the ViewModel is cleared, binding this send function to
        // that lifetime.
        store.getSendAction(viewModelScope).invoke(ScreenStarted)
    }
}
