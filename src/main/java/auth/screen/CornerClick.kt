/*
 * Parameterless singleton Action named CornerClick, which carries no data.
 */
package auth.screen

import app.mvi.Action

data object CornerClick : Action
