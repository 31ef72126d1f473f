package app.binding2

import app.screens.AuthEmailCodeConfirmDestination
import app.screens.AuthEmailDestination
import cafe.adriel.voyager.core.registry.ScreenRegistry
import us.calrivo.auth.email.ui.confirm.AuthEmailCodeConfirmScreen
import us.calrivo.auth.email.ui.login.AuthEmailScreen

/**
 * Screen binding set of the e-mail sign-in: the address screen and the code confirmation for a
 * given address.
 */
internal fun ScreenRegistry.BoundScreen() {
    register<AuthEmailDestination> { AuthEmailScreen() }
    register<AuthEmailCodeConfirmDestination> { AuthEmailCodeConfirmScreen(it.email) }
}
