/*
 * Parameterless singleton Action for a tap on the back control.
 */
package app.settings

import app.mvi.Action

data object BackClick : Action
