/*
 * Fills the navigation bar row with a support button; tapping it sends SupportAction.OpenSupport,
 * and the remembered wrapper returns Unit.
 */
package auth.eventhandler

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.store.StoreLambda
import app.ui.buttons.SupportButton

@Composable
fun RowScope.NavigationBarContent(
    sendSupport: StoreLambda,
) {
    SupportButton(remember(sendSupport) { val open = SupportActionLambda(0, sendSupport); { open(); Unit } })
}
