/*
 * Parameterless singleton Action named OpenEmailLogin, which carries no data.
 */
package auth.screen

import app.mvi.Action

data object OpenEmailLogin : Action
