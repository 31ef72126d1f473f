/*
 * Parameterless singleton Action asking the settings screen to go home.
 */
package app.settings

import app.mvi.Action

data object GoHomeClick : Action
