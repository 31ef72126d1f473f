package deleteaccount

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import auth.DescriptionItem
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

@Composable
fun DeleteAccountContent() {
    val palette = ThemedSurface.palette
    val spacing = ThemedSurface.spacing
    val componentTheme = ThemedSurface.componentTheme
    // Every section heading is uppercased at runtime, so the string resources can stay in normal
    // case.
    Text(
        text = stringResource(R.string.addsops).uppercase(),
        modifier = Modifier
            .padding(top = palette.l, bottom = palette.g)
            .padding(horizontal = palette.i),
        color = componentTheme.i,
        style = spacing.g
    )
    DescriptionItem(stringResource(R.string.auto_login_screen_info_close))
    // Spacers of palette.e separate items within one section. Headings carry their own padding, so
    // no spacer comes before them.
    Spacer(modifier = Modifier.height(palette.e))
    // This string is looked up by raw resource ID rather than through R, so it breaks silently if
    // resource IDs are regenerated.
    DescriptionItem(stringResource(2131951861))
    // Later headings use palette.k for top padding instead of palette.l, which sets them apart
    // from the preceding items rather than from the screen top.
    Text(
        text = stringResource(R.string.addalmost).uppercase(),
        modifier = Modifier
            .padding(top = palette.k, bottom = palette.g)
            .padding(horizontal = palette.i),
        color = componentTheme.i,
        style = spacing.g
    )
    DescriptionItem(stringResource(R.string.auto_login_screen_info_request_send_status))
    Spacer(modifier = Modifier.height(palette.e))
    DescriptionItem(stringResource(R.string.auto_login_screen_info_send_do_not))
    Text(
        text = stringResource(R.string.auto_login_screen_info_response_title).uppercase(),
        modifier = Modifier
            .padding(top = palette.k, bottom = palette.g)
            .padding(horizontal = palette.i),
        color = componentTheme.i,
        style = spacing.g
    )
    DescriptionItem(stringResource(R.string.auto_login_screen_info_response_delete))
    Spacer(modifier = Modifier.height(palette.e))
    DescriptionItem(stringResource(R.string.auto_login_screen_info_response_purge))
    Spacer(modifier = Modifier.height(palette.e))
    DescriptionItem(stringResource(R.string.auto_login_screen_info_response_record))
    // The closing heading has no items under it and ends the column.
    Text(
        text = stringResource(R.string.auto_login_screen_info_do_not_resend).uppercase(),
        modifier = Modifier
            .padding(top = palette.k, bottom = palette.g)
            .padding(horizontal = palette.i),
        color = componentTheme.i,
        style = spacing.g
    )
}
