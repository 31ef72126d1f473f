/*
 * Navigation destination for adding a phone; its label shows AddPhone plus the argument object.
 */
package app.screens

import navigation.NavDestination
import us.calrivo.navigation.AddPhoneNavArgs

data class AddPhoneDestination(val args: AddPhoneNavArgs) : NavDestination {
    override fun toString() = "AddPhone(args=${args})"
}
