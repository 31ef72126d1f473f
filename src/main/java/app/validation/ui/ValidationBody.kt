/*
 * Lays out the password validation screen as a stateless content screen with a back bar and a body
 * built from the given state. It also has a header helper that puts themed spacing around a
 * headline. The screen keeps no state of its own. Typing goes out through sendAction, link taps
 * through sendSupport and results through sendExternal.
 */
package app.validation.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.store.StoreLambda
import navigation.bar.ui.NavigationBar
import password.validation2.PasswordHashResult
import password.validation2.PasswordValidationState
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

/**
 * Places a large themed gap above the headline and a medium one below, so headers share the same
 * vertical rhythm.
 */
@Composable
internal fun Header(text: String) {
    Spacer(Modifier.height(ThemedSurface.spacing.large))
    Text(
        text = text,
        color = ThemedSurface.colors.headerTextColor,
        style = ThemedSurface.typography.headline,
    )
    Spacer(Modifier.height(ThemedSurface.spacing.medium))
}

/**
 * PasswordValidationBodyContent returns a function that the trailing () calls at once inside
 * content. Text changes are routed to sendAction and link taps to sendSupport.
 */
@Composable
fun ValidationScreen(
    snackbarHostState: SnackbarHostState,
    sendExternal: (PasswordHashResult) -> Unit,
    sendAction: StoreLambda,
    sendSupport: StoreLambda,
    state: PasswordValidationState,
) {
    // Back navigation does not pop silently: it reports an Empty hash result through
    // sendExternal, so the caller always receives a result.
    StatelessContentScreen(
        snackbarHostState = snackbarHostState,
        topBar = {
            NavigationBar(
                onBackClick = {
                    sendExternal(
                        PasswordHashResult.Empty
                    )
                }
            )
        },
        content = {
            PasswordValidationBodyContent(
                state = state,
                onTextChange = sendAction,
                onLinkClick = sendSupport,
            )()
        }
    )
}
