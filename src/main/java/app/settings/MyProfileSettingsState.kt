/*
 * UI state for settings; it only holds a title defaulting to Settings.
 */
package app.settings

import app.mvi.UiState2

data class MyProfileSettingsState(
    val screenName: String = "Settings",
) : UiState2
