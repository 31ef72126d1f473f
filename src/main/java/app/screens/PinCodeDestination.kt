/*
 * Destination for the PIN code screen; its label reads AuthPinCode rather than the class name.
 */
package app.screens

import navigation.NavDestination
import us.calrivo.navigation.PinCodeScreenNavArgs

data class PinCodeDestination(
    val args: PinCodeScreenNavArgs
) : NavDestination {
    override fun toString() = "AuthPinCode(args=${args})"
}
