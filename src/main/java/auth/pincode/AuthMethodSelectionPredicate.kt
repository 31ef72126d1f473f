/*
 * Predicate matching only AuthMethodSelectionScreen, used to pop the navigator back to it.
 */
package auth.pincode

import cafe.adriel.voyager.core.screen.Screen
import us.calrivo.auth.compose.auth.method.AuthMethodSelectionScreen

internal object AuthMethodSelectionPredicate : (Screen) -> Boolean {
    override fun invoke(screen: Screen): Boolean = screen is AuthMethodSelectionScreen
}
