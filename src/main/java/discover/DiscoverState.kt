/*
 * Immutable state pairing the chosen sort type with a screen name.
 */
package discover

import app.mvi.UiState2

data class DiscoverState(
    val sortType: String,
    val screenName: String
) : UiState2
