/*
 * Composables for the password screen. renderScreen places the screen in StatelessContentScreen
 * and gives the same sendAction and sendSupport handlers to both the toolbar and the content, so
 * their events reach one place. onConfirmClick goes only to the content. TitledContent draws a
 * themed title set between two vertical spacers.
 */
package app.torviren

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.password.PasswordAction
import app.password.PasswordState
import theme.ThemedSurface
import app.store.StoreLambda
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

@Composable
internal fun renderScreen(sendAction: (PasswordAction) -> Unit, sendSupport: StoreLambda, state: PasswordState, snackbarHostState: SnackbarHostState, onConfirmClick: () -> Unit) {
    StatelessContentScreen(
        snackbarHostState = snackbarHostState,
        topBar = {
            TorviRenPasswordToolbar(
                sendAction,
                sendSupport
            )
        },
        content = {
            TorviRenPasswordContent(
                state,
                sendAction,
                sendSupport,
                onConfirmClick
            )
        },
    )
}

@Composable
fun TitledContent(text: String) {
    // The space above comes from the palette's headerPadding, while the space below comes from
    // spacing.titlePadding, so the two gaps can differ.
    Spacer(
        Modifier.height(ThemedSurface.palette.headerPadding),
    )
    Text(
        text,
        style = ThemedSurface.spacing.headerTextStyle,
        color = ThemedSurface.componentTheme.textPrimary,
    )
    Spacer(
        Modifier.height(ThemedSurface.spacing.titlePadding),
    )
}
