/*
 * Action carrying a received verification code and its social network name.
 */
package auth.screen

import app.mvi.Action

data class AuthorizeWithCode(val code: String, val socialNetwork: String): Action
