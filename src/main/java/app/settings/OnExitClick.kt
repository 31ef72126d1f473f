/*
 * Parameterless singleton Action for a tap on the exit control.
 */
package app.settings

import app.mvi.Action

data object OnExitClick : Action
