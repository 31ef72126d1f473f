/*
 * Builds the navigation bar with the support button as its actions and a back click that sends
 * BackPressed through AgreementSendLambda mode 0.
 */
package auth.eventhandler

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.store.StoreLambda
import navigation.bar.ui.NavigationBar

@Composable
fun ScaffoldContent(
    sendAction: StoreLambda,
    sendSupport: StoreLambda,
) {
    NavigationBar(
        actions = { NavigationBarContent(sendSupport) },
        onBackClick = remember(sendAction) { AgreementSendLambda(sendAction, 0) },
    )
}
