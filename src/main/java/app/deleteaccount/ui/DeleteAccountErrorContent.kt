package app.deleteaccount.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.compose.components.DescriptionItem
import app.feed.action.ScreenAction
import theme.ThemedSurface
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

/**
 * Places the supplied external and support actions in the screen's top and bottom bars, and shows
 * snackbars from the given host state.
 */
@Composable
fun SnackbarContent(
    snackbarHostState: SnackbarHostState,
    sendExternal: (ScreenAction.External) -> Unit,
    sendSupportAction: ScreenAction,
) {
    // Only the top and bottom bars are set, so the screen body stays whatever the stateless screen
    // shows by default.
    StatelessContentScreen(
        snackbarHostState = snackbarHostState,
        topBar = {
            SendExternalContent(
                sendExternal = sendExternal
            )
        },
        bottomBar = {
            BannerAction(
                onClick = sendSupportAction
            )
        }
    )
}

@Composable
fun DeleteAccountErrorResultBody() {
    // The same special-case string is reused for the description text, followed by its second and
    // third rows below.
    val canYouDeleteAccountLater = stringResource(R.string.desc_delete_account_special_case)
    val textStyle = ThemedSurface.style.bodyRegularNormal
    val description = ThemedSurface.colors.fg1

    // The horizontal padding is applied only to this text; the description rows carry their own
    // layout.
    Text(
        text = canYouDeleteAccountLater,
        modifier = Modifier
            .padding(horizontal = ThemedSurface.spacing.horizontalPadding),
        style = textStyle,
        color = description
    )

    // Block spacing above and below the two rows separates them from the text before and the
    // content after.
    Spacer(modifier = Modifier.height(height = ThemedSurface.spacing.blockSpacing))
    DescriptionItem(descText = stringResource(R.string.desc_delete_account_special_case_row_2))
    DescriptionItem(descText = stringResource(R.string.desc_delete_account_special_case_row_3))
    Spacer(modifier = Modifier.height(height = ThemedSurface.spacing.blockSpacing))
}
