/*
 * Destination for confirming an emailed auth code; both equality and the label include the email.
 */
package app.screens

import navigation.NavDestination

data class AuthEmailCodeConfirmDestination(
    val email: String
) : NavDestination {
    override fun toString() = "AuthEmailCodeConfirm(email=$email)"
}
