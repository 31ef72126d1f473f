/*
 * Action for the forgotten-PIN click, carrying the user's identifier.
 */
package auth.pincode2

import app.mvi.Action

data class OnForgotPinClicked(
    val userId: String
) : Action
