/*
 * Parameterless singleton Action named ScreenOpened, which carries no data.
 */
package auth.screen

import app.mvi.Action

data object ScreenOpened : Action
