/*
 * Composes the delete-account error screen as a content scaffold with a top bar and a body of
 * explanatory text. The body reads its strings from resources and its typography, colour and
 * spacing from ThemedSurface, so it holds no state of its own.
 */
package app.deleteaccount.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.compose.components.DescriptionItem
import app.di12.ConfigHolder
import app.support.SupportAction
import theme.ThemedSurface
import us.calrivo.R
import us.calrivo.coreui.compose.uicomponents.content.StatelessContentScreen

/**
 * Places the external action in the screen's top bar and the error body, whose button opens support,
 * below it; snackbars show from the given host state.
 */
@Composable
fun SnackbarContent(
    snackbarHostState: SnackbarHostState,
    sendExternal: (ConfigHolder) -> Unit,
    sendSupportAction: (SupportAction) -> Unit,
) {
    StatelessContentScreen(
        snackbarHostState = snackbarHostState,
        topBar = {
            SendExternalContent(
                sendExternal = sendExternal
            )
        },
        content = {
            DeleteAccountErrorResultBody(
                callback = { sendSupportAction(SupportAction.OpenSupport) }
            )
        }
    )
}

/**
 * Lays out one paragraph of text, then two description rows, with a section-sized gap before and
 * after the rows.
 */
@Composable
fun DeleteAccountErrorResultBody() {
    val canYouDeleteAccountLater = stringResource(R.string.desc_delete_account_special_case)
    val textStyle = ThemedSurface.typography.bodyRegular
    val description = ThemedSurface.componentTheme.textPrimary

    // Only this paragraph gets horizontal padding here; the DescriptionItem rows below receive no
    // modifier from this function.
    Text(
        text = canYouDeleteAccountLater,
        modifier = Modifier
            .padding(horizontal = ThemedSurface.spacing.horizontalPadding),
        style = textStyle,
        color = description
    )

    // The same section spacing appears again after the rows, so the rows sit between two equal
    // gaps.
    Spacer(modifier = Modifier.height(height = ThemedSurface.spacing.sectionSpacing))
    // The rows appear in resource order, row 2 then row 3, each as its own DescriptionItem.
    DescriptionItem(description = stringResource(R.string.desc_delete_account_special_case_row_2))
    DescriptionItem(description = stringResource(R.string.desc_delete_account_special_case_row_3))
    Spacer(modifier = Modifier.height(height = ThemedSurface.spacing.sectionSpacing))
}
