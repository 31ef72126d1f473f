/*
 * Parameterless singleton Action for a tap on the About entry.
 */
package app.settings

import app.mvi.Action

data object AboutClick : Action
