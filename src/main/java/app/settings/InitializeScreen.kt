/*
 * Action that starts the settings screen with its navigation parameters.
 */
package app.settings

import app.mvi.Action
import us.calrivo.ui.entity.navigation.ProfileSettingsNavAction

data class InitializeScreen(
    val settingsNavAction: ProfileSettingsNavAction,
) : Action
