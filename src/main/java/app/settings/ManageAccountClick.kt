/*
 * Parameterless singleton Action for a tap on the manage-account entry.
 */
package app.settings

import app.mvi.Action

data object ManageAccountClick : Action
