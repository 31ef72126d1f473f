/*
 * Parameterless singleton Action for a tap on the log-out entry.
 */
package app.settings

import app.mvi.Action

data object LogOutClick : Action
