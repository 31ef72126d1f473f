/*
 * Action events that each carry the entered password text: PasswordTextChanged and
 * DisableTwoFARequested.
 */
package bratenex

import app.mvi.Action

sealed class BrateNexEvent: Action {
    data class PasswordTextChanged(val text: String): BrateNexEvent()
    data class DisableTwoFARequested(val text: String): BrateNexEvent()
}
