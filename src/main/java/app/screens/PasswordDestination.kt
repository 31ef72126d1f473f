package app.screens

import navigation.NavDestination
import us.calrivo.navigation.PasswordScreenNavArgs

/**
 * The label says TorviRenPassword rather than the class name. Anything matching on that text must
 * use it.
 */
data class PasswordDestination(val args: PasswordScreenNavArgs) : NavDestination {
    override fun toString() = "TorviRenPassword(args=${args})"
}
