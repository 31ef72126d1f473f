/*
 * UI state for the welcome flow, whose screenName defaults to Hello.
 */
package welcome

import app.mvi.UiState2

data class HelloState(val screenName: String = "Hello") : UiState2
