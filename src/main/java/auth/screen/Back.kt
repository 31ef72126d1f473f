/*
 * Parameterless singleton Action named Back, which carries no data.
 */
package auth.screen

import app.mvi.Action

data object Back : Action
