package deleteaccount

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.store.StoreLambda
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

/**
 * Routes the dialog's confirm result outward through sendExternal, while the body's delete request
 * goes to the store through sendAction. Both arguments are forwarded unchanged.
 */
@Composable
fun DeleteAccountStatelessScreen(
    snackbarHostState: SnackbarHostState,
    sendExternal: (Any?) -> Unit,
    sendAction: StoreLambda
) {
    StatelessContentScreen(
        snackbarHostState=snackbarHostState,
        dialog = {
            ConfirmDialogContent(
                onConfirm = {
                    sendExternal(it)
                }
            )
        },
        body = {
        DeleteAccountScreenContent(
            onDeleteAccount = {
                sendAction(it)
            }
        )
    })
}
