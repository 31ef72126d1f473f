/*
 * Screen state for account deletion, carrying only the displayed screen name.
 */
package app.state

import app.mvi.UiState2

data class DeleteAccountState(
    val screenName: String
) : UiState2
